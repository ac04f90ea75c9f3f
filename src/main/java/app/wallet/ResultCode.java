/*
 * Writes a single int code as field 1 of a tagged object, behind a header declaring a 4-byte body.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class ResultCode extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ResultCode> CREATOR = new ParcelCreator(27);
   /**
    * The field is public and mutable, so the code written is whatever it holds when writeToParcel
    * runs.
    */
   public int code;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      int code = this.code;
      SafeParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(code);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
