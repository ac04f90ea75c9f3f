/*
 * Parcelable holding a label, a tag and a list of events, with CREATOR built from
 * ModelParcelCreator(2). The constructor takes the tag before the events, but the parcel writes
 * label, tag and events as fields 2, 3 and 4.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryBatch extends a_2 {
    public static final Parcelable.Creator<TelemetryBatch> CREATOR = new ModelParcelCreator(2);
    public final String label;
    public final ArrayList events;
    public final String tag;

    public TelemetryBatch(String label, String tag, ArrayList events) {
        this.label = label;
        this.tag = tag;
        this.events = events;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The position returned here goes back to l at the end, so every field write must stay
        // between these two calls.
        int headerStart = b2_2.k(parcel, 20293);
        b2_2.g(parcel, 2, this.label);
        b2_2.g(parcel, 3, this.tag);
        b2_2.j(parcel, 4, this.events);
        b2_2.l(parcel, headerStart);
    }
}
