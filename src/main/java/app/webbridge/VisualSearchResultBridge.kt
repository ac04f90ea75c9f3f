/*
 * Collects visual search outcomes reported by page JavaScript into one shared flow. Each of the
 * three callbacks checks the visualSearchService predicate, decodes its argument as a
 * WebApiCallbackResult with a Unit payload and emits it to resultChannel for collectors. Decoding
 * failures go to errorReporter, and when the predicate is false the raw argument is logged without
 * a message name.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

internal class VisualSearchResultBridge(
    private val visualSearchService: () -> Boolean,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit
) {
    // Holds one extra result so tryEmit succeeds without a waiting collector.
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<*>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onSetVisualSearchCancelled(result: String) {
        // invoke() here and the plain call in the other methods are the same check, evaluated anew
        // on every callback.
        if (visualSearchService.invoke()) {
            runCatching {
                // tryEmit never suspends, so the JavaScript bridge thread is not held; its Boolean
                // result is not used.
                resultChannel.tryEmit(
                    Json.decodeFromString(WebApiCallbackResult.Companion.serializer(Unit.serializer()), result)
                )
            }.onFailure { errorReporter(it) }
        } else
            logger(result)
    }

    @JavascriptInterface
    fun onSetVisualSearchCompletedWithBarcodeSearch(result: String) {
        // Decodes exactly like the cancel callback, so collectors get the same result type
        // whichever callback fired.
        if (visualSearchService()) {
            runCatching {
                resultChannel.tryEmit(
                    Json.decodeFromString(
                        WebApiCallbackResult.Companion.serializer(Unit.serializer()),
                        result
                    )
                )
            }.onFailure { errorReporter(it) }
        } else
            logger(result)
    }

    @JavascriptInterface
    fun onSetVisualSearchCompletedWithImageSearch(result: String) {
        if (visualSearchService()) {
            runCatching {
                resultChannel.tryEmit(
                    Json.decodeFromString(
                        WebApiCallbackResult.Companion.serializer(Unit.serializer()),
                        result
                    )
                )
            }.onFailure { errorReporter(it) }
        } else
            logger(result)
    }
}
