/*
 * Parcelable note with a name and a body, written as fields 2 and 3. TelemetryContainer uses it
 * for its secondary and tertiary slots.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryNote extends a_2 {
    public static final Parcelable.Creator<TelemetryNote> CREATOR = new ModelParcelCreator(7);
    public String name;
    public String body;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = b2_2.k(parcel, 20293);
        b2_2.g(parcel, 2, this.name);
        b2_2.g(parcel, 3, this.body);
        b2_2.l(parcel, headerStart);
    }
}
