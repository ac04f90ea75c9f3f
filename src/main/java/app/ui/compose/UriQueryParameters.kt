/*
 * Extensions that rebuild a java.net.URI through UriUtils.transformUri: one drops a query
 * parameter, one moves the URI to a portal's base URL origin.
 */
package app.ui.compose

import app.portal.config.SessionData
import app.util.UriUtils
import java.net.URI
import okhttp3.HttpUrl.Companion.toHttpUrl

/** The URI without any value of the query parameter [name]. */
fun URI.removeQueryParameter(name: String): URI =
    with(UriUtils) { transformUri { removeAllQueryParameters(name) } }

/** The same page on [portal]: the URI with the scheme, host and port of the portal's base URL. */
fun URI.withPortal(portal: SessionData): URI {
    // toHttpUrl throws IllegalArgumentException when the base URL is not a valid http or https
    // URL.
    val baseUrl = portal.baseUrl.toHttpUrl()
    return with(UriUtils) { transformUri { scheme(baseUrl.scheme).host(baseUrl.host).port(baseUrl.port) } }
}
