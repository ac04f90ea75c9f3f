/*
 * Writes a contact as two tagged fields: the int type under 2 and the name under 3.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Contact extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Contact> CREATOR = new ParcelCreator(10);
   public String name;
   public int type;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      // The type is written as stored, with none of the narrowing that CardInfo applies.
      int type = this.type;
      SafeParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(type);
      SafeParcelWriter.writeString(dest, 3, this.name);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
