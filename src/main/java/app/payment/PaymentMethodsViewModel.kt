/*
 * Turns a list of payment method types into the row items of a payment picker, each row carrying a
 * click action that calls into the shared PaymentFormState. buildPaymentMethodItems may move
 * Google Pay, adds one row per non-card method (several for Boncard), then inserts one generic
 * card row where the first card method stood. Row clicks go to config.payForm, except the generic
 * card row, which calls config.payWithCard.
 */
package app.payment

import androidx.lifecycle.ViewModel
import app.ui.getOptionTitle
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.boncard.BoncardConfig
import com.galaxusapp.R

class PaymentMethodsViewModel(
    val config: PaymentFormState): ViewModel() {

    val methodsLiveData = androidx.lifecycle.l0_2(1)

    fun buildPaymentMethodItems(paymentMethods: List<PaymentMethodType>, animate: Boolean): ArrayList<Any> {
        var reorderedMethods = paymentMethods
        // Google Pay moves to the front when animate is true, otherwise to the end. This happens
        // only when the large button is enabled, nothing is preselected and Google Pay is offered.
        if (config.options.googlePayConfig?.showLargeButton == true && config.preselection == null && paymentMethods.contains(PaymentMethodType.GOOGLE_PAY)) {
            val rest = paymentMethods.filter { it != PaymentMethodType.GOOGLE_PAY }
            reorderedMethods = if (animate) listOf(PaymentMethodType.GOOGLE_PAY) + rest else rest + listOf(PaymentMethodType.GOOGLE_PAY)
        }

        val resultList = ArrayList(buildList<Any> {
            // Card methods get no row of their own here; the single generic card row added
            // afterwards stands for all of them.
            reorderedMethods.filter { !it.isCreditCard }.forEach { type ->
                when (type) {
                    // A missing Boncard config falls back to a default BoncardConfig, and each of
                    // its boncard types becomes its own row passing that brand.
                    PaymentMethodType.BONCARD -> addAll(
                        (config.options.boncardConfig ?: BoncardConfig())
                            .boncardTypes
                            .map { boncard ->
                                PaymentMethodItem(
                                    TextResource(boncard.titleId),
                                    boncard.logo,
                                    null) {
                                    config.payForm(
                                        paymentMethod = type,
                                        brand = boncard.brand,
                                        validateState = true)
                                }
                            })
                    else -> {
                        // These are the same three conditions as the reordering above, so a
                        // reordered Google Pay is always shown as the large button.
                        if (config.options.googlePayConfig?.showLargeButton == true
                            && type == PaymentMethodType.GOOGLE_PAY
                            && config.preselection == null) {
                            add(
                                GooglePayButtonItem {
                                    config.payForm(
                                        paymentMethod = type,
                                        brand = null,
                                        validateState = true)
                                }
                            )
                        } else {
                            add(
                                PaymentMethodItem(
                                    type.getOptionTitle(),
                                    type.logo,
                                    null) {
                                    config.payForm(
                                        paymentMethod = type,
                                        brand = null,
                                        validateState = true)
                                }
                            )
                        }
                    }
                }
            }
        })

        resultList.addGenericCardItem(reorderedMethods)

        return resultList
    }

    private fun ArrayList<Any>.addGenericCardItem(methods: List<PaymentMethodType>) {
        // The generic card entry takes the place of the first credit card method
        val index = methods.indexOfFirst { it.isCreditCard }
        // Without any card method, no generic card row is added.
        if (index >= 0) {
            addGenericCard(methods, index)
        }
    }

    /**
     * index counts positions in methods, which also contain the removed card methods and not the
     * extra Boncard rows, so the row position is derived from the rows of the preceding methods.
     */
    private fun ArrayList<Any>.addGenericCard(methods: List<PaymentMethodType>, index: Int) {
        // Each preceding method counts as one row, except Boncard, which counts its types. For
        // example, one other method followed by a Boncard with two types before the first card
        // gives rowIndex 1 + 2 = 3.
        val rowIndex = methods.take(index).sumOf {
            if (it == PaymentMethodType.BONCARD) (config.options.boncardConfig ?: BoncardConfig()).boncardTypes.size else 1
        }
        add(
            rowIndex,
            PaymentMethodItem(
                TextResource(config.options.creditCardOption.labelRes),
                R.drawable.dtpl_generic_credit_card,
                null) {
                // payWithCard receives the full method list and the position of the first card
                // method in it.
                config.payWithCard(methods, index)
            })
    }
}
