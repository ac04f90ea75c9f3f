/*
 * Wraps a single PendingIntent and writes it as nested field 1 of a tagged object.
 */
package app.wallet;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import app.client.ParcelCreator;
import app.parcel.AbstractSafeParcelable;
import app.util.SafeParcelWriter;

public final class PendingResult extends AbstractSafeParcelable {
   public static final Parcelable.Creator<PendingResult> CREATOR = new ParcelCreator(28);
   public PendingIntent resolution;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {
      int offset = SafeParcelWriter.beginObjectHeader(dest, 20293);
      // The flags received here are forwarded to the PendingIntent's own write.
      SafeParcelWriter.writeParcelable(dest, 1, this.resolution, flags);
      SafeParcelWriter.finishObjectHeader(dest, offset);
   }
}
