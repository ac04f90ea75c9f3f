/*
 * Wraps a url as a ShopOpenEvent; equality and hashCode use only url, so two instances with equal
 * urls compare equal.
 */
package app.shop.routing

class OpenCheckout(val url: String) : ShopOpenEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenCheckout) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "OpenCheckout(url=$url)"
    }
}
