package i9

import app.links.TrackingLinkHosts
import java.net.URI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Resolves an incoming link to the page it stands for: a tracking link (one of
 * TrackingLinkHosts) is requested with a client that follows no redirects, and the answer's
 * Location is its page (one hop); without one the link comes back as it is. Any other link is
 * that page itself.
 */
class LinkResolver(
    val okHttpClient: OkHttpClient,
    val dispatcher: CoroutineDispatcher
) {
    suspend fun resolve(uri: URI): URI {
        if (uri.host !in TrackingLinkHosts.trackingHosts) return uri
        return withContext(dispatcher) {
            okHttpClient.newCall(Request.Builder().url(uri.toURL()).build()).execute().use {
                it.header("Location")?.let(::URI) ?: uri
            }
        }
    }
}
