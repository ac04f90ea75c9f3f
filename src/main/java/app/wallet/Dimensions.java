/*
 * Writes a width and a height as two int fields, width under 1 and height under 2.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Dimensions extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Dimensions> CREATOR = new ParcelCreator(19);
   public int height;
   public int width;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      // Width goes first to match field 1, and each int is preceded by a header declaring a 4-byte
      // body.
      int width = this.width;
      SafeParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(width);
      int height = this.height;
      SafeParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(height);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
