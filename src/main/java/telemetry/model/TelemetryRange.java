/*
 * Parcelable range of two longs, start and end, written as fields 2 and 3. Each is preceded by m
 * with size 8. Nothing checks that start is less than or equal to end.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryRange extends a_2 {
    public static final Parcelable.Creator<TelemetryRange> CREATOR = new ModelParcelCreator(6);
    public long start;
    public long end;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = b2_2.k(parcel, 20293);
        b2_2.m(parcel, 2, 8);
        parcel.writeLong(this.start);
        b2_2.m(parcel, 3, 8);
        parcel.writeLong(this.end);
        b2_2.l(parcel, headerStart);
    }
}
