/*
 * Checkout event with a mobile token and supported networks, compared by value.
 */
package ch.jalnomex.app.checkout.presentation

public data class StartGooglePay(
    public val mobileToken: String,
    public val supportedNetworks: ArrayList<*>,
) : CheckoutBase()
