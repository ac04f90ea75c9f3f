/*
 * Closeable that closes the body's BufferedSource; the list passed to the constructor is not
 * stored.
 */
package app.multipart;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;

import okio.BufferedSource;

public final class PartCloser implements Closeable {
    public final BufferedSource sink;

    public PartCloser(ArrayList arrayList, BufferedSource bodySource) {
        this.sink = bodySource;
    }

    @Override
    public final void close() throws IOException {
        this.sink.close();
    }
}
