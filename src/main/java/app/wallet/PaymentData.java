/*
 * Writes a payment token string as field 1 and its Dimensions as nested field 2.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class PaymentData extends AbstractSafeParcelable {
   public static final Parcelable.Creator<PaymentData> CREATOR = new ParcelCreator(26);
   public Dimensions dimensions;
   public String token;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeString(dest, 1, this.token);
      // The Dimensions object writes its own width and height inside this field, using the flags
      // passed in here.
      SafeParcelWriter.writeParcelable(dest, 2, this.dimensions, flags);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
