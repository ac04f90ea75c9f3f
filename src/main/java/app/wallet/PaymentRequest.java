/*
 * Writes a payment request as eight tagged fields: merchant id (1), shipping info (2), billing
 * UserAddress (3), contact (4), currency (5), extras Bundle (6), token (7) and metadata Bundle
 * (8).
 */
package app.wallet;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.identity.intents.model.UserAddress;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class PaymentRequest extends AbstractSafeParcelable {
   public static final Parcelable.Creator<PaymentRequest> CREATOR = new ParcelCreator(8);
   public UserAddress billingAddress;
   public Contact contact;
   public String currency;
   public Bundle extras;
   public String merchantId;
   public Bundle metadata;
   public ShippingInfo shipping;
   public String token;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeString(dest, 1, this.merchantId);
      // Shipping info and contact are nested objects from this package, so their own field numbers
      // apply inside fields 2 and 4.
      SafeParcelWriter.writeParcelable(dest, 2, this.shipping, flags);
      SafeParcelWriter.writeParcelable(dest, 3, this.billingAddress, flags);
      SafeParcelWriter.writeParcelable(dest, 4, this.contact, flags);
      SafeParcelWriter.writeString(dest, 5, this.currency);
      // The two Bundles are written separately, under fields 6 and 8.
      SafeParcelWriter.writeBundle(dest, 6, this.extras);
      SafeParcelWriter.writeString(dest, 7, this.token);
      SafeParcelWriter.writeBundle(dest, 8, this.metadata);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
