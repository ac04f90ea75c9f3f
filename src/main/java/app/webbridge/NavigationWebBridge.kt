/*
 * Maps navigation messages from the page onto WebViewController calls. Each method checks
 * isBridgeEnabled first, then decodes its argument as JSON and forwards the result. A throw from
 * decoding or from the forwarded call goes to errorReporter. When the bridge is off, only the
 * message name and raw argument are logged. Arguments are JSON text, so strings must arrive quoted
 * and booleans as true or false.
 */
package app.webbridge

import android.webkit.JavascriptInterface
import app.async.Checkout
import app.webview.WebViewController
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class NavigationWebBridge(
    private val isBridgeEnabled: () -> Boolean,
    private val appNavigator: WebViewController,
    private val errorReporter: (Throwable) -> Unit,
    private val logger: (String) -> Unit,
) {
    @JavascriptInterface
    fun openCheckoutModal(path: String) {
        if (isBridgeEnabled())
            runCatching {
                // The argument must be a JSON string literal. The quoted text "/cart" decodes to
                // /cart, while unquoted /cart throws and is reported.
                val path = Json.decodeFromString<String>(path)
                appNavigator.onMessage(path)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: openCheckoutModal, Params: $path")
    }

    @JavascriptInterface
    fun closeCheckoutModal(navigationInfo: String) {
        if (isBridgeEnabled())
            runCatching {
                // A missing tab or path key makes decoding throw, so onOpen is not reached.
                val navigationInfo = Json.decodeFromString<NavigationInfo>(navigationInfo)
                appNavigator.onOpen(navigationInfo)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: closeCheckoutModal, Params: $navigationInfo")
    }

    @JavascriptInterface
    fun openZendaViaModal(params: String?) {
        if (isBridgeEnabled())
            runCatching {
                // A Kotlin null skips decoding, and the JSON text null also decodes to null, so
                // onFailure can receive null either way.
                val path = params?.let { Json.decodeFromString<String?>(params) }
                appNavigator.onFailure(path)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: openZendaViaModal, Params: $params")
    }

    @JavascriptInterface
    fun closeZendaViaModal(params: String) {
        if (isBridgeEnabled())
            runCatching {
                val params = Json.decodeFromString<ZendaViaCloseParams>(params)
                appNavigator.onRequest(params)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: closeZendaViaModal, Params: $params")
    }

    @JavascriptInterface
    fun gotoTab(navigationInfo: String) {
        if (isBridgeEnabled())
            runCatching {
                val navigationInfo = Json.decodeFromString<NavigationInfo>(navigationInfo)
                appNavigator.onClose(navigationInfo)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: gotoTab, Params: $navigationInfo")
    }

    @JavascriptInterface
    fun toggleBottomBarVisibility(isVisible: String) {
        if (isBridgeEnabled())
            runCatching {
                // Only JSON true or false decode. Other text such as 1 throws and reaches
                // errorReporter, so setLoggedIn is not called.
                val isVisible = Json.decodeFromString<Boolean>(isVisible)
                appNavigator.setLoggedIn(isVisible)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: toggleBottomBarVisibility, Params: $isVisible")
    }

    @JavascriptInterface
    fun togglePullToRefresh(isEnabled: String) {
        if (isBridgeEnabled())
            runCatching {
                val isEnabled = Json.decodeFromString<Boolean>(isEnabled)
                appNavigator.setDebugMode(isEnabled)
            }.onFailure {
                errorReporter(it)
            }
        else
            logger("MessageName: togglePullToRefresh, Params: $isEnabled")
    }

    @JavascriptInterface
    fun goBack() {
        if (isBridgeEnabled())
            // There is no argument to decode and no runCatching here, so a throw from onReady is
            // not passed to errorReporter.
            appNavigator.onReady()
        else
            logger("MessageName: goBack")
    }

    @JavascriptInterface
    fun isCheckoutModal(): String? =
        if (isBridgeEnabled()) {
            // Returns the JSON text true or false from an equality check against Checkout. A
            // disabled bridge returns null to the page instead.
            val isCheckoutModal = appNavigator.webViewType == Checkout
            Json.encodeToString<Boolean>(isCheckoutModal)
        } else {
            logger("MessageName: isCheckoutModal")
            null
        }
}
