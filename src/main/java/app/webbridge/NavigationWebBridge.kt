package app.webbridge

import android.webkit.JavascriptInterface
import app.adapters.FunctionReferenceAdapter
import app.async.Checkout
import app.compose.ReferenceDispatcher
import app.continuation.LanguageCallbackAdapter
import app.webview.WebViewController
import kotlinx.serialization.json.Json

/**
 * Methods run on the WebView's JavaBridge thread, not the main thread; each takes JSON text.
 */
class NavigationWebBridge(
    private val isBridgeEnabled: ReferenceDispatcher,
    private val appNavigator: WebViewController,
    private val errorReporter: LanguageCallbackAdapter,
    private val logger: FunctionReferenceAdapter
) {
    /**
     * Argument is a JSON string literal, so it arrives quoted and is decoded before use.
     */
    @JavascriptInterface
    fun openCheckoutModal(path: String) {
        if (isBridgeEnabled())
            // Decode or handler failures are reported instead of thrown back into the page.
            runCatching {
                val path = Json.decodeFromString<String>(path)
                appNavigator.onMessage(path)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: openCheckoutModal, Params: $path")
    }

    @JavascriptInterface
    fun closeCheckoutModal(navigationInfo: String) {
        if (isBridgeEnabled())
            runCatching {
                val navigationInfo = Json.decodeFromString<NavigationInfo>(navigationInfo)
                appNavigator.onOpen(navigationInfo)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: closeCheckoutModal, Params: $navigationInfo")
    }

    /**
     * A null argument skips decoding and passes null on; a JSON null also decodes to null.
     */
    @JavascriptInterface
    fun openZendaViaModal(params: String?) {
        if (isBridgeEnabled())
            runCatching {
                val path = params?.let { Json.decodeFromString<String?>(params) }
                appNavigator.onFailure(path)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: openZendaViaModal, Params: $params")
    }

    @JavascriptInterface
    fun closeZendaViaModal(params: String) {
        if (isBridgeEnabled())
            runCatching {
                val params = Json.decodeFromString<ZendaViaCloseParams>(params)
                appNavigator.onRequest(params)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: closeZendaViaModal, Params: $params")
    }

    @JavascriptInterface
    fun gotoTab(navigationInfo: String) {
        if (isBridgeEnabled())
            runCatching {
                val navigationInfo = Json.decodeFromString<NavigationInfo>(navigationInfo)
                appNavigator.onClose(navigationInfo)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: gotoTab, Params: $navigationInfo")
    }

    /**
     * Expects JSON "true" or "false"; any other text fails decoding and is reported.
     */
    @JavascriptInterface
    fun toggleBottomBarVisibility(isVisible: String) {
        if (isBridgeEnabled())
            runCatching {
                val isVisible = Json.decodeFromString<Boolean>(isVisible)
                appNavigator.setLoggedIn(isVisible)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: toggleBottomBarVisibility, Params: $isVisible")
    }

    @JavascriptInterface
    fun togglePullToRefresh(isEnabled: String) {
        if (isBridgeEnabled())
            runCatching {
                val isEnabled = Json.decodeFromString<Boolean>(isEnabled)
                appNavigator.setDebugMode(isEnabled)
            }.onFailure {
                errorReporter.report(exception = it)
            }
        else
            logger.log(message = "MessageName: togglePullToRefresh, Params: $isEnabled")
    }

    /**
     * Takes no arguments, so there is nothing to decode or report.
     */
    @JavascriptInterface
    fun goBack() {
        if (isBridgeEnabled())
            appNavigator.onReady()
        else
            logger.log(message = "MessageName: goBack")
    }

    /**
     * Returns the flag as JSON text, or null when the bridge is disabled.
     */
    @JavascriptInterface
    fun isCheckoutModal(): String? =
        if (isBridgeEnabled()) {
            val isCheckoutModal = appNavigator.webViewType == Checkout
            Json.encodeToString<Boolean>(isCheckoutModal)
        } else {
            logger.log(message = "MessageName: isCheckoutModal")
            null
        }
}
