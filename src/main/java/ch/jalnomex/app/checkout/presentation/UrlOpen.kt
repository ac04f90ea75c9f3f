package ch.jalnomex.app.checkout.presentation

/** Back on the checkout page: the user is asked whether to leave the checkout. */
data object UrlOpen : CheckoutBase()
