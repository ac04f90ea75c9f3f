package app.io;

import java.util.ArrayList;

import nr.i_2;

/**
 * Status, headers and body of one response, stored as given.
 */
public final class ResponseData {
    public final ArrayList headers;
    public final int statusCode;
    public final i_2 body;

    public ResponseData(int statusCode, ArrayList headers, i_2 body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
