package app.network2;

import nr.b0_2;

import wq.a0_2;

/**
 * Wraps a body so its length is reported as unknown.
 */
public final class UnknownLengthBody extends a0_2 {
    public final a0_2 delegate;

    public UnknownLengthBody(a0_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long a() {
        return -1L;
    }

    @Override
    public final wq.v_2 b() {
        return this.delegate.b();
    }

    @Override
    public final void d(nr.h_2 sink) {
        // Writes go through a buffer; closing it flushes the rest into the sink.
        b0_2 buffered = nr.b_2.b(new nr.q_2(sink));
        this.delegate.d(buffered);
        buffered.close();
    }
}
