/*
 * Parcelable holding an int code and an active flag, written as two int fields inside one header
 * frame.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import telemetry.model.ParcelCreator;

import app.util.ParcelWriter;

import parcelable.BaseParcelable;

public final class ResultParcelable extends BaseParcelable {
    public static final Parcelable.Creator<ResultParcelable> CREATOR;
    public final int code;
    public final boolean active;

    static {
        CREATOR = new ParcelCreator(14);
    }

    public ResultParcelable(int code, boolean active) {
        this.code = code;
        this.active = active;
    }

    @Override  // parcelable.BaseParcelable
    public final void writeToParcel(Parcel out, int flags) {
        int start = ParcelWriter.beginHeader(out, 20293);
        // Field 1 is code and field 2 is active, matching the constructor's argument order. The 4
        // in each header matches the following int's four bytes.
        ParcelWriter.writeHeader(out, 1, 4);
        out.writeInt(this.code);
        ParcelWriter.writeHeader(out, 2, 4);
        // The boolean is stored as the int 1 or 0.
        out.writeInt(this.active ? 1 : 0);
        ParcelWriter.endHeader(out, start);
    }
}
