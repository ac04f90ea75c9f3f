package app.webbridge

import android.webkit.JavascriptInterface
import app.continuation.LanguageCallbackAdapter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import app.adapters.FunctionReferenceAdapter
import oq.c2_2
import app.payment.flow.ServiceFactory

class VisualSearchResultBridge(
    private val visualSearchService: ServiceFactory,
    private val errorReporter: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter
) {
    // Holds one extra result so tryEmit succeeds without a waiting collector.
    val resultChannel = MutableSharedFlow<WebApiCallbackResult<*>>(extraBufferCapacity = 1)

    @JavascriptInterface
    fun onSetVisualSearchCancelled(result: String) {
        // All three callbacks decode with the same serializer and push into the single result
        // flow, so collectors cannot tell them apart by channel.
        if (visualSearchService.invoke()) {
            runCatching {
                resultChannel.tryEmit(
                    Json.decodeFromString(WebApiCallbackResult.Companion.serializer(c2_2.b), result)
                )
            }.onFailure { errorReporter(it) }
        } else
            logger(result)
    }

    @JavascriptInterface
    fun onSetVisualSearchCompletedWithBarcodeSearch(result: String) {
        if (visualSearchService()) {
            runCatching {
                resultChannel.tryEmit(
                    Json.decodeFromString(
                        WebApiCallbackResult.Companion.serializer(c2_2.b),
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
                        WebApiCallbackResult.Companion.serializer(c2_2.b),
                        result
                    )
                )
            }.onFailure { errorReporter(it) }
        } else
            logger(result)
    }
}
