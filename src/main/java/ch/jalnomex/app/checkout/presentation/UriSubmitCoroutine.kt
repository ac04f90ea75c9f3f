/*
 * Emits one navigation event on the owner for the given URI, picked by variant: 0 and 1 map to
 * fixed events, and any other value maps to an app-intent event.
 */
package ch.jalnomex.app.checkout.presentation

import java.net.URI

class UriSubmitCoroutine(
    private val owner: CheckoutViewModel,
    private val uri: URI,
    private val variant: Int
) {

    suspend fun submit() {
        val uri = uri.toString()
        when (variant) {
            0 -> {
                owner.navigationEvents.emit(CheckoutNavigationEvent.OpenTwint(uri))
            }
            1 -> {
                owner.navigationEvents.emit(CheckoutNavigationEvent.OpenPostFinance(uri))
            }
            else -> {
                // Null if the state, web view or URL is absent; the event is still emitted with
                // it.
                val currentUrl = owner.webViewState.state.value?.webView?.url
                owner.navigationEvents.emit(
                    CheckoutNavigationEvent.OpenAppIntent(
                        intentUri = uri,
                        currentUrl = currentUrl,
                    )
                )
            }
        }
    }
}
