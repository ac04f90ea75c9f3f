package app.io;

import nr.h_2;

/**
 * A request body that reports length and type and writes itself to a sink.
 */
public interface ResponseBody {
    long contentLength();

    String contentType();

    void writeTo(h_2 sink);
}
