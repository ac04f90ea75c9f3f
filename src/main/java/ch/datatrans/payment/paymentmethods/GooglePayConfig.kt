/*
 * Holds the Google Pay settings that TransactionActivity turns into the Google Pay sheet's
 * request, built only through Builder.
 */
package ch.datatrans.payment.paymentmethods

/**
 * Google Pay settings of a transaction: the card networks offered in the Google Pay sheet and the
 * merchant name shown there.
 */
class GooglePayConfig private constructor(
    val supportedNetworks: List<PaymentMethodType>,
    val merchantName: String,
) {
    /** supportedNetworks may come untyped (from a page's JSON); only PaymentMethodType entries count. */
    class Builder(private val supportedNetworks: List<*>, private val merchantName: String) {
        /**
         * Other entries are dropped silently: [VISA, "VIS", 3] keeps only VISA.
         */
        fun build(): GooglePayConfig = GooglePayConfig(supportedNetworks.filterIsInstance<PaymentMethodType>(), merchantName)
    }
}
