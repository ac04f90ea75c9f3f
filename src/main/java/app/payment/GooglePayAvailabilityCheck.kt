/*
 * First runs the GooglePayConfig check for Visa and Mastercard with PAN_ONLY and CRYPTOGRAM_3DS.
 * Only if that passes does it ask a wallet payments client whether it is ready to pay for the
 * given request. Each path ends in one call to owner.onAvailabilityChecked: the task's Boolean on
 * success, false on failure or cancellation, and false at once when the first check fails. The
 * wallet environment follows owner.isTestEnvironment, which is the same flag passed to the first
 * check.
 */
package app.payment

import ch.datatrans.payment.paymentmethods.GooglePayConfig
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants

// Checks whether Google Pay can be used and reports the result to the owner
internal class GooglePayAvailabilityCheck(private val owner: CardScanner, private val paymentRequest: IsReadyToPayRequest) {
    /**
     * This returns as soon as the listeners are registered; the result reaches owner later, not
     * through this function's return.
     */
    suspend fun invokeSuspend() {

        val fragment = owner.fragment

        val availableCardNetworks = listOf(PaymentMethodType.VISA, PaymentMethodType.MASTER_CARD)
        val availableAuthenticationMethods = listOf(GooglePayConfig.AuthenticationMethodType.PAN_ONLY, GooglePayConfig.AuthenticationMethodType.CRYPTOGRAM_3DS)
        if (GooglePayConfig.hasGooglePay(fragment.requireContext(), availableCardNetworks, availableAuthenticationMethods, false, false, false, owner.isTestEnvironment)) {
            val context = fragment.requireContext()
            val walletOptions = Wallet.WalletOptions.Builder()
                .setEnvironment(if (owner.isTestEnvironment) WalletConstants.ENVIRONMENT_TEST else WalletConstants.ENVIRONMENT_PRODUCTION)
                .build()
            val walletClient = Wallet.getPaymentsClient(context, walletOptions)

            val q = walletClient.isReadyToPay(paymentRequest)
            // Listeners run on the main thread, so owner is called back there no matter which
            // thread invokeSuspend ran on.
            q.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { owner.onAvailabilityChecked(it) }
            q.addOnFailureListener(TaskExecutors.MAIN_THREAD) { owner.onAvailabilityChecked(false) }
            q.addOnCanceledListener(TaskExecutors.MAIN_THREAD) { owner.onAvailabilityChecked(false) }

        } else {
            owner.onAvailabilityChecked(false)
        }
    }
}
