/*
 * Produces text by kind. Kind 0 returns the value as a String, and kind 1 formats the
 * not-available message with the payment method's title. Other kinds invoke a
 * FunctionReferenceAdapter with the context. A mismatched value throws ClassCastException.
 */
package app.payment

import android.content.Context
import app.adapters.FunctionReferenceAdapter
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import com.galaxusapp.R
import java.io.Serializable

class TextResource(private val kind: Int, private val value: Serializable) : ContextTextProvider {
    override fun getText(context: Context): String {
        return when (kind) {
            0 -> value as String
            1 -> context.getString(R.string.datatrans_sdk_error_message_payment_method_not_available, (value as PaymentMethodType).title.getText(context))
            else -> (value as FunctionReferenceAdapter).invoke(context) as String
        }
    }
}
