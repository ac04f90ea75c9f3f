/*
 * Holds an int code and a Bundle, both fixed at construction, and writes them as fields 2 and 3.
 * No field 1 is written.
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Result extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Result> CREATOR = new ParcelCreator(11);
   public final int code;
   public final Bundle data;

   public Result(int code, Bundle data) {
      new Bundle();
      this.code = code;
      // The caller's Bundle reference is kept as is, so later changes to that Bundle appear in
      // what is written.
      this.data = data;
   }

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      int code = this.code;
      SafeParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(code);
      SafeParcelWriter.writeBundle(dest, 3, this.data);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
