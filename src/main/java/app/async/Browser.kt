/*
 * Holds a URL target with its parsed URI and an HTTPS flag.
 */
package app.async

import app.core.UrlTarget
import java.net.URI

data class Browser(
    val isHttps: Boolean,
    val uri: URI,
) : UrlTarget()
