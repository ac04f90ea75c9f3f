/*
 * Parcelable pairing a title with an event and a range, written as fields 2, 3 and 5. Field 4 is
 * never written, and the fields start as null.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryEnvelope extends a_2 {
    public static final Parcelable.Creator<TelemetryEnvelope> CREATOR = new ModelParcelCreator(4);
    public TelemetryEvent event;
    public TelemetryRange extra;
    public String title;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = b2_2.k(parcel, 20293);
        b2_2.g(parcel, 2, this.title);
        b2_2.f(parcel, 3, this.event, flags);
        b2_2.f(parcel, 5, this.extra, flags);
        b2_2.l(parcel, headerStart);
    }
}
