/*
 * Base view model for a payment method screen. It keeps five state holders starting at 1, plus two
 * event streams, and turns payment callbacks into dialog objects posted on dialogEvents. The
 * provider and session are kept in static fields of CustomTimingsParser, which every instance
 * shares.
 */
package app.payment

import androidx.lifecycle.i1_2
import androidx.lifecycle.l0_2
import androidx.lifecycle.m0_2
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.galaxusapp.R
import handlers.ErrorActionLambda
import lambdas.DispatchingLambda
import app.core4.CustomTimingsParser

abstract class PaymentMethodViewModel(provider: PaymentProvider, val session: PaymentOptions) : i1_2(), PaymentCallback {

    val loadingState = l0_2(1)

    val authenticationState = l0_2(1)

    val registrationState = l0_2(1)

    val paymentState = l0_2(1)

    val successState = l0_2(1)

    val dialogEvents = m0_2<Any>()

    val navigationEvents = m0_2<Any>()

    /**
     * Reads the shared session and restores this instance's session first if the shared field was
     * cleared. This is why the non-null assertion cannot fail here.
     */
    val sessionConfig: PaymentOptions
        get() {
            if (CustomTimingsParser.session == null) {
                CustomTimingsParser.session = session
            }
            return CustomTimingsParser.session!!
        }

    /**
     * Each new instance overwrites the shared provider and session, so the most recently
     * constructed view model wins.
     */
    init {
        CustomTimingsParser.provider = provider
        CustomTimingsParser.session = session
    }

    override fun onReady(action: () -> Unit) {
        ErrorReporter.instance
        dialogEvents.l(ClickHandler(R.string.datatrans_sdk_error_message_connection_retry, action, ViewModelCallback(this, 1)))
    }

    override fun onCancel(action: () -> Unit) {
        ErrorReporter.instance
        dialogEvents.l(ClickHandler(R.string.datatrans_sdk_error_message_no_secure_connection, action, ViewModelCallback(this, 0)))
    }

    override fun onResult(result: PaymentMethodAction) {
        ErrorReporter.instance
        dialogEvents.l(ResetActionAlt(DispatchingLambda(3, this, result)))
    }

    override fun onError(e: Exception, paymentMethodType: PaymentMethodType) {
        val cancelAction = ErrorActionLambda(this, e, paymentMethodType, 7)

        // A null inner session gives the generic title with the full authentication message.
        // Otherwise the registration-failed title goes with the short message.
        val dismissibleMessage: DismissibleMessage = if (sessionConfig.session == null) {
            ErrorReporter.instance
            DismissibleMessage(R.string.datatrans_sdk_error_title_generic, R.string.datatrans_sdk_error_message_authentication_failed, cancelAction)
        } else {
            ErrorReporter.instance
            DismissibleMessage(R.string.datatrans_sdk_error_title_registration_failed, R.string.datatrans_sdk_error_message_authentication_failed_short, cancelAction)
        }
        dialogEvents.l(dismissibleMessage)
    }
}
