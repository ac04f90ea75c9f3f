package navigation

/**
 * Asks the shop to open the checkout on the given page URL (the page's openCheckoutModal).
 */
data class OpenCheckout(val url: String) : NavigationEvent()
