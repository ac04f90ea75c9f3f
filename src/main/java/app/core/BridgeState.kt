/*
 * Maps the web view screen's state to the assistant's: back to inBackground, failure to
 * minimizedLiveChat, any data event to open. Every other state, including any new state type not
 * added here, becomes closed.
 */
package app.core

import app.webbridge.ZendaViaState
import ch.jalnomex.app.shop.presentation.webview.WebViewBack
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import ch.jalnomex.app.shop.presentation.webview.WebViewFailed
import ch.jalnomex.app.shop.presentation.webview.WebViewScreenState

/** The help assistant's shared state as the pages read and receive it (as app.core4.DisplayJsonParser.toLifecycleState maps it). */
fun WebViewScreenState.toBridgeState(): ZendaViaState = when (this) {
    WebViewBack -> ZendaViaState.inBackground
    WebViewFailed -> ZendaViaState.minimizedLiveChat
    is WebViewDataEvent -> ZendaViaState.open
    else -> ZendaViaState.closed
}
