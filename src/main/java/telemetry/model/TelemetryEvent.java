/*
 * Parcelable event with two ints, a double, a long and two strings, written as fields 2 to 7
 * between the opening k and the closing l. Fields keep Java defaults, such as zero or null, until
 * set.
 */
package telemetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.b2_2;

import bi.a_2;

public final class TelemetryEvent extends a_2 {
    public static final Parcelable.Creator<TelemetryEvent> CREATOR = new ModelParcelCreator(3);
    public int code;
    public String label;
    public double ratio;
    public int score;
    public String text;
    public long timestamp;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = b2_2.k(parcel, 20293);
        // The size given to m before each primitive matches the bytes written next: 4 for writeInt
        // and 8 for writeDouble or writeLong.
        b2_2.m(parcel, 2, 4);
        parcel.writeInt(this.code);
        b2_2.g(parcel, 3, this.label);
        b2_2.m(parcel, 4, 8);
        parcel.writeDouble(this.ratio);
        b2_2.g(parcel, 5, this.text);
        b2_2.m(parcel, 6, 8);
        parcel.writeLong(this.timestamp);
        b2_2.m(parcel, 7, 4);
        // score is written last as field 7, after timestamp, not in declaration order.
        parcel.writeInt(this.score);
        b2_2.l(parcel, headerStart);
    }
}
