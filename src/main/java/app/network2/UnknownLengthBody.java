/*
 * Request body that gzips its delegate's bytes while writing, keeping the delegate's content type.
 */
package app.network2;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public final class UnknownLengthBody extends RequestBody {
    public final RequestBody delegate;

    public UnknownLengthBody(RequestBody delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long contentLength() {
        // The compressed size is unknown until written, and -1 makes OkHttp send the body without
        // a fixed Content-Length.
        return -1L;
    }

    @Override
    public final MediaType contentType() {
        return this.delegate.contentType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        BufferedSink buffered = Okio.buffer(new GzipSink(sink));
        this.delegate.writeTo(buffered);
        // Closing writes the gzip trailer and also closes sink.
        buffered.close();
    }
}
