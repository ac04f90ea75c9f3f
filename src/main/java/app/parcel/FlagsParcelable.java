/*
 * Parcelable holding an enabled flag and a priority, written as two int fields inside one header
 * frame.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import telemetry.model.ParcelCreator;

import app.util.ParcelWriter;

import parcelable.BaseParcelable;

public final class FlagsParcelable extends BaseParcelable {
    public static final Parcelable.Creator<FlagsParcelable> CREATOR;
    public final boolean enabled;
    public final int priority;

    static {
        CREATOR = new ParcelCreator(12);
    }

    /**
     * The arguments come priority first, but the parcel writes enabled as field 1 and priority as
     * field 2.
     */
    public FlagsParcelable(int priority, boolean flag) {
        this.enabled = flag;
        this.priority = priority;
    }

    @Override  // parcelable.BaseParcelable
    public final void writeToParcel(Parcel out, int flags) {
        // The start position returned here must be passed to endHeader after all fields are
        // written.
        int start = ParcelWriter.beginHeader(out, 20293);
        ParcelWriter.writeHeader(out, 1, 4);
        // The boolean is stored as the int 1 or 0. The 4 given with each field id matches the four
        // bytes of the int that follows.
        out.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(out, 2, 4);
        out.writeInt(this.priority);
        ParcelWriter.endHeader(out, start);
    }
}
