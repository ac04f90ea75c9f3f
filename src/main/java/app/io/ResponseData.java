/*
 * Holds one response's status code, header list and an okio BufferedSource for reading the body,
 * each assigned once in the constructor.
 */
package app.io;

import java.util.ArrayList;

import okio.BufferedSource;

public final class ResponseData {
    public final ArrayList headers;
    public final int statusCode;
    public final BufferedSource body;

    public ResponseData(int statusCode, ArrayList headers, BufferedSource body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
