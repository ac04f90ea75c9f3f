/*
 * Okio sink that discards everything written to it while counting the bytes, with no timeout and
 * no-op flush and close.
 */
package app.io;

import java.io.IOException;

import okio.Buffer;
import okio.Sink;
import okio.Timeout;

public final class SkippingSink implements Sink {
    public long skippedBytes;

    @Override
    public final Timeout timeout() {
        return Timeout.NONE;
    }

    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
        // Skipping consumes the bytes from source, as a real sink would.
        source.skip(byteCount);
        this.skippedBytes += byteCount;
    }

    @Override
    public final void flush() {
    }

    @Override
    public final void close() {
    }
}
