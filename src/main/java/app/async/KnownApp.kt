/*
 * A URL target pairing a known scheme with its parsed URI.
 */
package app.async

import app.core.UrlTarget
import java.net.URI

data class KnownApp(
    val scheme: KnownScheme,
    val uri: URI
) : UrlTarget()
