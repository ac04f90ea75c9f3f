/*
 * Converts JSON into a Display, whose only field, viewport, is optional and parsed by
 * CardScanCoroutine.parseViewport. It also maps web view screen states onto WebViewState values,
 * and wraps three runtime exception types raised while parsing in ParseException.
 */
package app.core4

import ch.jalnomex.app.shop.presentation.webview.WebViewBack
import ch.jalnomex.app.shop.presentation.webview.WebViewClosed
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import ch.jalnomex.app.shop.presentation.webview.WebViewFailed
import ch.jalnomex.app.shop.presentation.webview.WebViewScreenState
import gm.JsonObject
import gm.ParseException
import app.webbridge.WebViewState
import zg.Display

object DisplayJsonParser {
    @JvmStatic
    fun parseDisplay(json: JsonObject): Display { return try { Display(
        viewport = json["viewport"]?.let { CardScanCoroutine.parseViewport(it.asJsonObject()) }
    ) } catch (e: IllegalStateException) {
        throw ParseException("Unable to parse json into type Display", e)
    } catch (e: NumberFormatException) {
        throw ParseException("Unable to parse json into type Display", e)
    } catch (e: NullPointerException) {
        throw ParseException("Unable to parse json into type Display", e)
    } }

    @JvmStatic
    fun toLifecycleState(state: WebViewScreenState): WebViewState {
        // The when has no else branch, so it must stay exhaustive over WebViewScreenState: a new
        // subtype will not compile until it gets a mapping here. Every WebViewDataEvent maps to
        // open, whatever it carries.
        return when (state) {
            WebViewClosed -> WebViewState.closed
            WebViewBack -> WebViewState.inBackground
            WebViewFailed -> WebViewState.minimizedLiveChat
            is WebViewDataEvent -> WebViewState.open
        }
    }
}
