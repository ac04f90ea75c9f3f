/*
 * Receives two kinds of page callback, go-back and state updates, decodes each as
 * WebApiCallbackResult<Unit> and emits both into the one shared resultChannel, so collectors
 * cannot tell them apart by channel alone.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json

internal class ZendaViaBridge2(
    private val isEnabled: () -> Boolean,
    private val errorHandler: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    // Results reported by the web page, read by the native side
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<Unit>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onGoBack(result: String) {
        if (isEnabled()) {
            runCatching {
                resultChannel.tryEmit(
                    Json.decodeFromString<WebApiCallbackResult<Unit>>(result)
                )
            }.onFailure(errorHandler)
        } else {
            logger(result)
        }
    }

    @JavascriptInterface
    fun onSetZendaViaState(result: String) {
        if (isEnabled()) {
            runCatching {
                // The target type is inferred from tryEmit's parameter, so this decodes the same
                // WebApiCallbackResult<Unit> as onGoBack.
                resultChannel.tryEmit(
                    Json.decodeFromString(result)
                )
            }.onFailure(errorHandler)
        } else {
            logger(result)
        }
    }
}
