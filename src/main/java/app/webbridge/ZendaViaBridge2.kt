package app.webbridge

import android.webkit.JavascriptInterface
import app.adapters.FunctionReferenceAdapter
import app.compose.ReferenceDispatcher
import app.continuation.LanguageCallbackAdapter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json

/**
 * Both page callbacks feed one shared flow, so collectors cannot tell which callback sent a
 * result.
 */
internal class ZendaViaBridge2(
    private val isEnabled: ReferenceDispatcher,
    private val errorHandler: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter,
) {
    // Results reported by the web page, read by the native side
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<Unit>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onGoBack(result: String) {
        if (isEnabled()) {
            runCatching {
                // With extraBufferCapacity 1, back-to-back callbacks can overflow and the later
                // emit is dropped.
                resultChannel.tryEmit(
                    Json.decodeFromString<WebApiCallbackResult<Unit>>(result)
                )
            }.onFailure(errorHandler::report)
        } else {
            logger.log(result)
        }
    }

    @JavascriptInterface
    fun onSetZendaViaState(result: String) {
        // While disabled, only the raw result is logged.
        if (isEnabled()) {
            runCatching {
                // The decode type comes from the flow's element type, WebApiCallbackResult<Unit>.
                resultChannel.tryEmit(
                    Json.decodeFromString(result)
                )
            }.onFailure(errorHandler::report)
        } else {
            logger.log(result)
        }
    }
}
