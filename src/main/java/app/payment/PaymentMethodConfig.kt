/*
 * Presents a payment method type and a connector endpoint through the ProcessingError properties.
 * position and title are read once from the type, action and subtitle from the endpoint, and items
 * from the overridable listItems.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.PaymentMethodType
import java.io.UnsupportedEncodingException

open class PaymentMethodConfig(
    val endpoint: ConnectorUrl,
    type: PaymentMethodType,
    final override val presenter: PaymentCallback,
    override val isEnabled: Boolean,
) : ProcessingError {

    /**
     * Wraps the raw url in a ConnectorUrl with an empty string and an empty list, and leaves the
     * method disabled.
     */
    @Throws(UnsupportedEncodingException::class)
    constructor(url: String, type: PaymentMethodType, screen: PaymentCallback) : this(
        ConnectorUrl(url, "", emptyList()),
        type,
        screen,
        false,
    )

    private val lazyList: Lazy<List<*>> = lazy { emptyList<Any>() }

    final override val position: Int = type.viewPortWidth
    final override val title: String = type.viewPortAdjustment
    final override val action: AppError
        get() = endpoint
    final override val subtitle: String
        get() = endpoint.baseUrl
    override val items: List<*>
        get() = listItems()

    /**
     * By default returns one shared empty list, built lazily on first use.
     */
    open fun listItems(): List<*> = lazyList.value
}
