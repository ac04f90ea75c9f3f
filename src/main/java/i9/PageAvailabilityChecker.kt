package i9

import app.links.PageAvailability
import app.links.PageAvailable
import app.links.PageUnavailable
import app.links.UnableToCheckPageAvailability
import java.net.URI
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Asks the shop's web server whether a page exists, with a GET of its URI on the given
 * dispatcher.
 */
class PageAvailabilityChecker(
    val okHttpClient: OkHttpClient,
    val dispatcher: CoroutineDispatcher
) {
    suspend fun checkPage(uri: URI): PageAvailability {
        val result = runCatching {
            withContext(dispatcher) {
                okHttpClient.newCall(Request.Builder().url(uri.toURL()).build()).execute().use { it.code }
            }
        }
        val error = result.exceptionOrNull()
        return if (error == null) {
            // Only 404 means missing. Any other status, including server errors, counts as
            // available, and any thrown error becomes UnableToCheckPageAvailability.
            if (result.getOrThrow() != 404) PageAvailable else PageUnavailable
        } else {
            UnableToCheckPageAvailability(error)
        }
    }
}
