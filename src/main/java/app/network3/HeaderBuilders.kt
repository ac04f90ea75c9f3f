/*
 * Builds RequestHeaders from a header list in list order, and DEFAULT_HEADERS lazily builds the
 * empty case once.
 */
package app.network3

import app.network3.HeaderBuilders
import app.http.RequestHeaders
import app.io.Header

internal fun List<Header>.toHeaders(): RequestHeaders {
    val builder = HeaderBuilders(29)
    for (header in this) {
        builder.addHeader(header.name, header.value)
    }
    return builder.buildHeaders()
}

internal val DEFAULT_HEADERS = lazy { emptyList<Header>().toHeaders() }
