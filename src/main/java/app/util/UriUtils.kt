/*
 * Edits and reads java.net.URI values by round-tripping them through OkHttp's HttpUrl. Any URI
 * that toHttpUrl rejects throws IllegalArgumentException.
 */
package app.util

import java.net.URI
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

object UriUtils {
    fun URI.withQueryParam(key: String, value: String): URI {
        // The value is added as already encoded, so the caller must encode it.
        return transformUri { addEncodedQueryParameter(key, value) }
    }

    /** The first value of the query parameter [name], or null when the URI has none. */
    fun getQueryParameter(uri: URI, name: String): String? {
        return uri.toString().toHttpUrl().queryParameter(name)
    }

    fun URI.getPathSegmentAfter(segment: String): String? {
        return this.toString().toHttpUrl().pathSegments?.let { segments ->
            (segments.indices step 2).firstOrNull {
                segment == segments[it]
            }?.let { it + 1 }?.let {
                segments.getOrNull(it)
            }
        }
    }

    fun URI.withPath(path: String?): URI {
        return transformUri {
            // A null or empty path becomes "/", and a missing leading slash is added, so "x"
            // becomes "/x".
            encodedPath((path?.takeIf { it.isNotEmpty() } ?: "/").let {
                if (it.startsWith('/')) it else "/$it"
            })
        }
    }

    fun URI.transformUri(block: HttpUrl.Builder.() -> HttpUrl.Builder): URI {
        return block(toString().toHttpUrl().newBuilder()).build().let {
            val host = it.host
            if (it.encodedPath == "/") URI(it.toString().replace("$host/", host)) else it.toUri()
        }
    }
}
