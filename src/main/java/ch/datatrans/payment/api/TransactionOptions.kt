package ch.datatrans.payment.api

import ch.datatrans.payment.paymentmethods.GooglePayConfig

/** How a transaction runs. */
class TransactionOptions {
    /** Pin the backend's certificate on its HTTPS connections. */
    var useCertificatePinning: Boolean = false

    /** Use the backend's and the wallets' test environments. */
    var isTesting: Boolean = false

    /** Errors go to the listener only, without the SDK's own error dialog. */
    var suppressCriticalErrorDialog: Boolean = false

    /** Google Pay is offered only with a configuration. */
    var googlePayConfig: GooglePayConfig? = null
}
