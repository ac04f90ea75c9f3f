/*
 * Writes preferences as four tagged fields: a string list under 1, two flags under 2 and 3 written
 * as 1/0 ints, and an int code under 4.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class Preferences extends AbstractSafeParcelable {
   public static final Parcelable.Creator<Preferences> CREATOR = new ParcelCreator(18);
   public int code;
   public boolean enabled;
   public ArrayList items;
   public boolean required;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeStringList(dest, 1, this.items);
      // Each boolean and the code take a header declaring a 4-byte body before the int itself;
      // e.g. enabled true and required false write 1, then 0.
      int bool = this.enabled ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(bool);
      int bool2 = this.required ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 3, 4);
      dest.writeInt(bool2);
      int code = this.code;
      SafeParcelWriter.writeHeader(dest, 4, 4);
      dest.writeInt(code);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
