/*
 * Maps a URI to a UrlTarget by its scheme alone, compared in lower case; route keeps no state
 * between calls.
 */
package urirouting

import app.async.Browser
import app.async.KnownApp
import app.async.KnownScheme
import app.async.Unknown
import app.core.UrlTarget
import java.net.URI

/**
 * Sorts a link that leaves the shop's pages by its scheme: mail, phone and WhatsApp links go to
 * their apps, web links to the browser, anything else is unknown.
 */
class UriRouter {
    /**
     * A URI without a scheme, such as a relative one, has a null scheme and ends in Unknown. https
     * gives a Browser target with true and http one with false.
     */
    fun route(uri: URI): UrlTarget = when (uri.scheme?.lowercase()) {
        "mailto" -> KnownApp(KnownScheme.MAIL, uri)
        "tel" -> KnownApp(KnownScheme.PHONE, uri)
        "whatsapp" -> KnownApp(KnownScheme.WHATSAPP, uri)
        "https" -> Browser(true, uri)
        "http" -> Browser(false, uri)
        else -> Unknown(uri)
    }
}
