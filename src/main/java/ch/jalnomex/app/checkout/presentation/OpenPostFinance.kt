/*
 * Checkout event holding a single url; equal instances share that url.
 */
package ch.jalnomex.app.checkout.presentation

public data class OpenPostFinance(public val url: String) : CheckoutBase()
