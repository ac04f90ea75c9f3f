/*
 * Writes a request as twelve tagged fields: four booleans as 1/0 ints (fields 1, 2, 4 and 9),
 * nested Preferences, ItemList, Result and Status2 objects (3, 5, 7, 8), a string list (6), a
 * label (10), a Bundle (11) and a byte array (12).
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class FullWalletRequest extends AbstractSafeParcelable {
   public static final Parcelable.Creator<FullWalletRequest> CREATOR = new ParcelCreator(9);
   public Result container;
   public byte[] data;
   public boolean enabled;
   public boolean ready;
   public ItemList base;
   public Status2 status;
   public Bundle bundle;
   public String label;
   public ArrayList items;
   public boolean requireShipping;
   public boolean requireBilling;
   public Preferences options;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      // Write order follows the field numbers, not the order the members are declared in; shipping
      // is field 1 even though it is declared near the end.
      int shipping = this.requireShipping ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 1, 4);
      dest.writeInt(shipping);
      int billing = this.requireBilling ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 2, 4);
      dest.writeInt(billing);
      // The caller's flags are passed to each nested object so that they write with the same
      // flags.
      SafeParcelWriter.writeParcelable(dest, 3, this.options, flags);
      int enabled = this.enabled ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 4, 4);
      dest.writeInt(enabled);
      SafeParcelWriter.writeParcelable(dest, 5, this.base, flags);
      SafeParcelWriter.writeStringList(dest, 6, this.items);
      SafeParcelWriter.writeParcelable(dest, 7, this.container, flags);
      SafeParcelWriter.writeParcelable(dest, 8, this.status, flags);
      int ready = this.ready ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 9, 4);
      dest.writeInt(ready);
      SafeParcelWriter.writeString(dest, 10, this.label);
      SafeParcelWriter.writeBundle(dest, 11, this.bundle);
      SafeParcelWriter.writeByteArray(dest, 12, this.data);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
