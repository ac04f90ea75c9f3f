/*
 * Mutable settings holder with no behaviour of its own: callers set the public fields directly,
 * and any field left unset keeps the default declared here, mostly null or false.
 */
package app.payment

import app.dispatch.CardForm
import ch.datatrans.payment.api.DCCShowMode
import ch.datatrans.payment.api.InitialLoader
import ch.datatrans.payment.paymentmethods.CardLabelType
import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.KlarnaConfig
import ch.datatrans.payment.paymentmethods.SamsungPayConfig
import ch.datatrans.payment.paymentmethods.boncard.BoncardConfig
import java.util.Locale

/**
 * Wrapper for all payment settings
 */
class PaymentConfig {
    var merchantName: String? = null
    var cardForm: CardForm? = null
    var dccEnabled = false
    var merchantId: String? = null
    var boncardConfig: BoncardConfig? = null
    var settings: PaymentSettings? = null
    var transactionState: TransactionState? = null
    var transactionId: String? = null
    var returnUrl: String? = null
    var currency: String? = null
    var cardLabelType = CardLabelType.CREDIT_OR_DEBIT_CARD
    var googlePayConfig: GooglePayConfig? = null
    /**
     * Read once from the JVM default locale when the object is built, so later locale changes do
     * not update it.
     */
    var language: String = Locale.getDefault().language
    /**
     * The map reference cannot be replaced but its entries can change, and LinkedHashMap iterates
     * them in insertion order.
     */
    val extraParams = LinkedHashMap<String, String>()
    var dccSupported = false
    var paymentLabel: String? = null
    var transactionMode = PaymentMode.NORMAL
    var samsungPayConfig: SamsungPayConfig? = null
    var klarnaConfig: KlarnaConfig? = null
    var cardData: CardData? = null
    var threeDsEnabled = false
    var aliasEnabled = false
    var payPalState: SwissPassPaymentInfo? = null
    var walletState: WalletState? = null
    var sandboxMode = false
    var saveCard = false
    var appContext: PaycardPaymentInfo? = null
    var initialLoader: InitialLoader? = null
    var customerData: VippsInitialConfig? = null
    /**
     * Starts at DCCShowMode.ALWAYS rather than null, so it always holds a value.
     */
    var dccShowMode: DCCShowMode = DCCShowMode.ALWAYS
}
