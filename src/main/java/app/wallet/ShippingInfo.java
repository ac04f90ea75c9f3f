/*
 * Writes shipping details as five tagged fields: account name (1), email (2), phone (3), an int
 * status (4) and a nested UserAddress (5).
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class ShippingInfo extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ShippingInfo> CREATOR = new ParcelCreator(17);
   public UserAddress address;
   public String accountName;
   public String email;
   public String phone;
   public int status;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeString(dest, 1, this.accountName);
      SafeParcelWriter.writeString(dest, 2, this.email);
      SafeParcelWriter.writeString(dest, 3, this.phone);
      // The status is written as stored, with no range check, behind a 4-byte header for field 4.
      int status = this.status;
      SafeParcelWriter.writeHeader(dest, 4, 4);
      dest.writeInt(status);
      // The address is written last, and the caller's flags are passed through to it.
      SafeParcelWriter.writeParcelable(dest, 5, this.address, flags);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
