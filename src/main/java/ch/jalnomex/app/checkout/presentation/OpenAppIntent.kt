/*
 * Checkout event with a url and a nullable source url, compared by both.
 */
package ch.jalnomex.app.checkout.presentation

public data class OpenAppIntent(public val url: String, public val sourceUrl: String?) : CheckoutBase()
