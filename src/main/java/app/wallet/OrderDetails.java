/*
 * Writes order details as tagged fields: line items under 2, merchant name under 4, description
 * under 5, tags under 6, the shipping flag under 7 and currency under 8. Fields 1 and 3 are not
 * written.
 */
package app.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class OrderDetails extends AbstractSafeParcelable {
   public static final Parcelable.Creator<OrderDetails> CREATOR = new ParcelCreator(22);
   public String currency;
   public boolean shippingRequired;
   public ArrayList lineItems;
   public String merchantName;
   public String description;
   public ArrayList tags;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeStringList(dest, 2, this.lineItems);
      SafeParcelWriter.writeString(dest, 4, this.merchantName);
      SafeParcelWriter.writeString(dest, 5, this.description);
      SafeParcelWriter.writeStringList(dest, 6, this.tags);
      // The shipping flag becomes an int, 1 or 0, behind a header declaring a 4-byte body.
      int bool = this.shippingRequired ? 1 : 0;
      SafeParcelWriter.writeHeader(dest, 7, 4);
      dest.writeInt(bool);
      SafeParcelWriter.writeString(dest, 8, this.currency);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
