/*
 * Parcelable wrapping one PendingIntent, written as field 1 inside a header frame.
 */
package app.parcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import telemetry.model.ParcelCreator;

import app.util.ParcelWriter;

import parcelable.BaseParcelable;

public final class PendingIntentParcelable extends BaseParcelable {
    public static final Parcelable.Creator<PendingIntentParcelable> CREATOR;
    public final PendingIntent pendingIntent;

    static {
        CREATOR = new ParcelCreator(13);
    }

    public PendingIntentParcelable(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override  // parcelable.BaseParcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // The write flags are passed on to the nested parcelable instead of being consumed here.
        ParcelWriter.writeParcelable(out, 1, this.pendingIntent, flags);
        // The frame is closed at the position that beginHeader returned, so the nested write falls
        // inside it.
        ParcelWriter.endHeader(out, start);
    }
}
