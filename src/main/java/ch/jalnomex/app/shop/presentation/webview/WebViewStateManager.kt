/*
 * Keeps the latest state in a StateFlow: writers call showAssistant or resetState, and readers
 * collect stateFlow, the same value exposed read-only.
 */
package ch.jalnomex.app.shop.presentation.webview

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The state of the help assistant's web view, shared by the screens that open, show and close it.
 * It starts closed.
 */
class WebViewStateManager {
    val state = MutableStateFlow<WebViewScreenState>(WebViewClosed)
    val stateFlow: StateFlow<WebViewScreenState> = state.asStateFlow()

    /** Opens the assistant on [initialScreen] (the assistant's start page when null). */
    fun showAssistant(initialScreen: String?) {
        // WebViewDataEvent is a data class and StateFlow skips equal values, so calling
        // showAssistant("a") twice in a row emits only once.
        state.value = WebViewDataEvent(initialScreen)
    }

    /** Back to the closed state. */
    fun resetState() {
        state.value = WebViewClosed
    }
}
