/*
 * Parcelable pair of label and value strings, written as fields 2 and 3 between the opening k and
 * the closing l. Both start as null until assigned.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryKeyInfo extends a_2 {
    public static final Parcelable.Creator<TelemetryKeyInfo> CREATOR = new ModelParcelCreator(1);
    public String label;
    public String value;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = b2_2.k(parcel, 20293);
        b2_2.g(parcel, 2, this.label);
        b2_2.g(parcel, 3, this.value);
        b2_2.l(parcel, headerStart);
    }
}
