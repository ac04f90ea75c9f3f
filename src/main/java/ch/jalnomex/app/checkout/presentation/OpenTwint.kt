/*
 * Checkout event carrying one url, with value equality on that url.
 */
package ch.jalnomex.app.checkout.presentation

public data class OpenTwint(public val url: String) : CheckoutBase()
