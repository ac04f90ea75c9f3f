package app.multipart;

import java.io.Closeable;
import java.util.ArrayList;

import app.bytes.BodySource;

public final class PartCloser implements Closeable {
    public final BodySource sink;

    /**
     * The list is not kept; closing affects only the body source.
     */
    public PartCloser(ArrayList arrayList, BodySource bodySource) {
        this.sink = bodySource;
    }

    @Override
    public final void close() {
        this.sink.close();
    }
}
