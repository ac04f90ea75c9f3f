package app.util

import java.net.URI
import wq.HttpUrl
import wq.HttpUrl.Companion.toHttpUrl

object UriUtils {
    fun URI.withQueryParam(key: String, value: String): URI {
        return transformUri { addEncodedQueryParameter(key, value) }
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
            // A null or empty path becomes "/". A relative path gets a leading slash.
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
