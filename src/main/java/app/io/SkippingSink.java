package app.io;

import nr.g0_2;
import nr.g_2;
import nr.k0_2;

/**
 * Discards every write, counting the bytes skipped from the source.
 */
public final class SkippingSink implements g0_2 {
    public long skippedBytes;

    @Override
    public final k0_2 e() {
        return k0_2.d;
    }

    @Override
    public final void e0(long byteCount, g_2 source) {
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
