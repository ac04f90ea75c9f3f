/*
 * A URL target that carries only the parsed URI.
 */
package app.async

import app.core.UrlTarget
import java.net.URI

data class Unknown(val url: URI) : UrlTarget()
