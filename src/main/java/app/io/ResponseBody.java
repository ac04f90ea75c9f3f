/*
 * Body contract: length, content type, and writing itself into an okio BufferedSink.
 */
package app.io;

import okio.BufferedSink;

public interface ResponseBody {
    long contentLength();

    String contentType();

    void writeTo(BufferedSink sink);
}
