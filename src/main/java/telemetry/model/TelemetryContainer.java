/*
 * Parcelable with two strings and three nested parcelables, written as fields 2 to 6. The nested
 * objects receive the same flags. There is no constructor, so all fields start as null until
 * assigned.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryContainer extends a_2 {
    public static final Parcelable.Creator<TelemetryContainer> CREATOR = new ModelParcelCreator(8);
    public String id2;
    public String label;
    public TelemetryRange primary;
    public TelemetryNote secondary;
    public TelemetryNote tertiary;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = b2_2.k(parcel, 20293);
        b2_2.g(parcel, 2, this.id2);
        b2_2.g(parcel, 3, this.label);
        // The primary range, then the secondary and tertiary notes, each written with the caller's
        // flags.
        b2_2.f(parcel, 4, this.primary, flags);
        b2_2.f(parcel, 5, this.secondary, flags);
        b2_2.f(parcel, 6, this.tertiary, flags);
        b2_2.l(parcel, headerStart);
    }
}
