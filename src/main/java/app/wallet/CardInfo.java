/*
 * Writes a card's number and holder name as fields 2 and 3, then its type as field 4, narrowed to
 * 1, 2, 3 or 0.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class CardInfo extends AbstractSafeParcelable {
   public static final Parcelable.Creator<CardInfo> CREATOR = new ParcelCreator(21);
   public String holderName;
   public String number;
   public int type;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeString(dest, 2, this.number);
      SafeParcelWriter.writeString(dest, 3, this.holderName);
      int type = this.type;
      // Types other than 1, 2 and 3 are written as 0
      if (type != 1 && type != 2 && type != 3) {
         // Only the written copy changes: a type of 7 stays 7 in the object but goes out as 0.
         type = 0;
      }
      SafeParcelWriter.writeHeader(dest, 4, 4);
      dest.writeInt(type);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
