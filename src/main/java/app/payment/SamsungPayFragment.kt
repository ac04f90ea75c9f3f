/*
 * The constructor sets up holders for a dialog, a checkout and a payment view model. The first two
 * use the factory from ri.s7_2.a when it is non-null, and otherwise FragmentProducer kind 2.
 * Method u subscribes five handlers to the payment model's streams, then passes Unit to the
 * checkout model's startRequest. startInAppPay reads the payment model's options to build partner
 * info and opens the Samsung Pay custom sheet.
 */
package app.payment

import android.os.Bundle
import ch.datatrans.payment.paymentmethods.SamsungPayConfig
import com.samsung.android.sdk.samsungpay.v2.PartnerInfo
import com.samsung.android.sdk.samsungpay.v2.payment.CustomSheetPaymentInfo
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager
import viewmodel.FactoryProducer

class SamsungPayFragment : w6.y_2() {

    val sessionViewModel: lc.b_2

    val checkoutViewModel: lc.b_2

    val paymentViewModel: lc.b_2

    init {
        // When this lookup returns null, the holder falls back to FragmentProducer kind 2, and the
        // checkout model below follows the same rule.
        val sessionFactory = ri.s7_2.a(a2.y_2(this), DialogViewModel::class.java)
        sessionViewModel = lc.b_2(
            DialogViewModel::class,
            FragmentProducer(0, this),
            sessionFactory ?: FragmentProducer(2, this),
            FragmentProducer(1, this),
        )
        val checkoutFactory = ri.s7_2.a(a2.y_2(this), CheckoutViewModel::class.java)
        checkoutViewModel = lc.b_2(
            CheckoutViewModel::class,
            FragmentProducer(0, this),
            checkoutFactory ?: FragmentProducer(2, this),
            FragmentProducer(1, this),
        )
        val factory = FactoryProducer(6, this)
        val ownerSource = OwnerProducer(0, this)
        // LazyThreadSafetyMode.NONE does no locking, so this owner is consistent only when read
        // from one thread. Producers 22 and 25 share this one lazy value.
        val owner = lazy(LazyThreadSafetyMode.NONE, OwnerProducer(3, ownerSource))
        paymentViewModel = lc.b_2(
            PaymentViewModel::class,
            LazyOwnerProducer(owner, 22),
            factory,
            LazyOwnerProducer(owner, 25),
        )
    }

    /**
     * Opens the Samsung Pay custom sheet for the given payment info.
     */
    fun startInAppPay(info: CustomSheetPaymentInfo) {
        val options = (paymentViewModel.value as PaymentViewModel).payment.options
        // A null samsungPayConfig in the options throws here, before any Samsung Pay call is made.
        val config: SamsungPayConfig = options.samsungPayConfig!!
        val partnerInfo: PartnerInfo = config.createPartnerInfo(options.sandboxMode)
        // Each call builds a new PaymentManager and SamsungPayTransactionListener, so no manager
        // state carries over from one sheet to the next.
        PaymentManager(K(), partnerInfo).startInAppPayWithCustomSheet(info, SamsungPayTransactionListener())
    }

    override fun u(bundle: Bundle?) {
        // Each stream below is given this fragment and a handler. PaymentStateHandler kinds 0 to 3
        // go with events, results, errors and completion.
        super.u(bundle)
        (paymentViewModel.value as PaymentViewModel).samsungPayResults.e(this, ObserverBridge(16, SamsungPayResultHandler(this)))
        (paymentViewModel.value as PaymentViewModel).events.e(this, ObserverBridge(16, PaymentStateHandler(this, 0)))
        (paymentViewModel.value as PaymentViewModel).results.e(this, ObserverBridge(16, PaymentStateHandler(this, 1)))
        (paymentViewModel.value as PaymentViewModel).errors.e(this, ObserverBridge(16, PaymentStateHandler(this, 2)))
        (paymentViewModel.value as PaymentViewModel).completion.e(this, ObserverBridge(16, PaymentStateHandler(this, 3)))
        (checkoutViewModel.value as CheckoutViewModel).startRequest.l(Unit)
    }
}
