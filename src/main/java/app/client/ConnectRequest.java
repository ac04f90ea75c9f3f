/*
 * Serializes a connection request into a Parcel as a tagged object: an extras Bundle, a Feature
 * array, an int client version and a nested account, under field numbers 1 to 4.
 */
package app.client;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.core2.Feature;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class ConnectRequest extends AbstractSafeParcelable {
   public static final Parcelable.Creator<ConnectRequest> CREATOR = new ParcelCreator(5);
   public AccountInfo account;
   public int clientVersion;
   public Bundle extras;
   public Feature[] features;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      SafeParcelWriter.writeBundle(dest, 1, this.extras);
      SafeParcelWriter.writeTypedArray(dest, 2, this.features, flags);
      int clientVersion = this.clientVersion;
      // The header declares field 3 with a 4-byte body, which must match the single int written on
      // the next line.
      SafeParcelWriter.writeHeader(dest, 3, 4);
      dest.writeInt(clientVersion);
      SafeParcelWriter.writeParcelable(dest, 4, this.account, flags);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
