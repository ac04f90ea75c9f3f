/*
 * Decodes the page's reply to an access-token refresh as WebApiCallbackResult<Unit> and publishes
 * it on resultChannel, where native code waits for it.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json

internal class RefreshAccessTokenBridge(
    private val isEnabled: () -> Boolean,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    // Results reported by the web page, read by the native side
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<Unit>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onSetRefreshAccessTokenResponse(result: String) {
        if (isEnabled()) {
            runCatching {
                // No replay is kept, so a collector must already be subscribed when the page
                // answers; otherwise tryEmit discards the reply and nothing is reported.
                resultChannel.tryEmit(
                    Json.decodeFromString<WebApiCallbackResult<Unit>>(result)
                )
            }.onFailure(errorHandler)
        } else {
            logger(result)
        }
    }
}
