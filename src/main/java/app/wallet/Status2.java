/*
 * Writes a status as an int code under field 1, the message under 2 and the detail under 3.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Status2 extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Status2> CREATOR = new ParcelCreator(14);
   public int code;
   public String detail;
   public String message;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      int code = this.code;
      SafeParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(code);
      // Message goes before detail to follow the field numbers, even though detail is declared
      // first.
      SafeParcelWriter.writeString(dest, 2, this.message);
      SafeParcelWriter.writeString(dest, 3, this.detail);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
