/*
 * Fragment listing the saved payment methods from the payment view model's config as adapter
 * items. Each item dispatches its method back to that view model. When no saved methods remain, it
 * defers to the base fragment's items.
 */
package app.payment

import app.dispatch4.DispatchingSupplier
import ch.datatrans.payment.api.TransactionRegistry
import ch.datatrans.payment.paymentmethods.PaymentMethodType
import ch.datatrans.payment.paymentmethods.SavedPaymentMethod
import com.galaxusapp.R
import lambdas.DispatchingLambda

internal class SavedPaymentMethodsFragment : PaginationFragment() {
    @JvmField
    val titleResId = R.string.datatrans_sdk_saved_method_selection_title
    @JvmField
    val cancelableOrDefault = true

    /**
     * Builds the items for the saved payment methods, adding Google Pay and Samsung Pay
     * entries where configured; falls back to the default items when there are none.
     */
    override fun buildItems(): PaymentMethodAdapter {
        val paymentViewModel = this.paymentViewModelLazy.value as PaymentViewModel
        val context = this.K()
        val originalSavedPaymentMethods: List<SavedPaymentMethod> = (this.paymentViewModelLazy.value as PaymentViewModel).config.savedPaymentMethods
        var savedPaymentMethods: List<SavedPaymentMethod> = originalSavedPaymentMethods

        // A null Google Pay config counts as false. The entry is only added when the type is
        // enabled and not already present in the original list, and it gets an empty alias.
        if (paymentViewModel.config.settings.googlePayConfig?.showGooglePayAsSavedPaymentMethod ?: false && paymentViewModel.config.paymentMethodTypes.contains(PaymentMethodType.GOOGLE_PAY) && !(originalSavedPaymentMethods.isNotEmpty() && originalSavedPaymentMethods.any { it.type == PaymentMethodType.GOOGLE_PAY })) {
            savedPaymentMethods = savedPaymentMethods + SavedPaymentMethod(PaymentMethodType.GOOGLE_PAY, "")
        }
        // Same rule as Google Pay, applied to Samsung Pay against the original list, so one
        // injection never blocks the other.
        if (paymentViewModel.config.settings.samsungPayConfig?.showSamsungPayAsSavedPaymentMethod ?: false && paymentViewModel.config.paymentMethodTypes.contains(PaymentMethodType.SAMSUNG_PAY) && !(originalSavedPaymentMethods.isNotEmpty() && originalSavedPaymentMethods.any { it.type == PaymentMethodType.SAMSUNG_PAY })) {
            savedPaymentMethods = savedPaymentMethods + SavedPaymentMethod(PaymentMethodType.SAMSUNG_PAY, "")
        }

        // The filter runs after the injections, so the injected Google Pay and Samsung Pay entries
        // are also subject to it.
        if (paymentViewModel.config.settings.filterSavedMethods) {
            savedPaymentMethods = savedPaymentMethods.filter { it.type.isCreditCard || it.type.usesFakeAlias || it.type == PaymentMethodType.HALF_FARE_PLUS || it.type == PaymentMethodType.POST_FINANCE_PAY }
        }
        // An empty list, whether from config or from filtering, becomes null so the base items are
        // used.
        val items = if (savedPaymentMethods.isEmpty()) null else savedPaymentMethods.map {
            PaymentMethodItem(
                TextResource(2, it::getInternalDisplayTitle),
                it.getLogo(context),
                it.getAccessibilityTitle(context),
                DispatchingLambda(4, paymentViewModel, it)
            )

        }
        if (items == null) {
            return super.buildItems()
        }
        val paymentViewModel2 = paymentViewModel2Lazy.value as PaymentViewModel2
        val supportedPaymentMethodTypes = TransactionRegistry.transactionModel.paymentMethodTypes
        val registerAction = DispatchingSupplier(10, this)
        // The register entry is hidden only when the transaction supports exactly one type and it
        // is HALF_FARE_PLUS.
        val registerPaymentMethodFunc = if (supportedPaymentMethodTypes.size == 1 && supportedPaymentMethodTypes[0] == PaymentMethodType.HALF_FARE_PLUS) null else registerAction
        return PaymentMethodAdapter(items).apply {
            this.extraItem = registerPaymentMethodFunc

        }
    }

    override fun getCancelableOrDefault(): Boolean {
        return cancelableOrDefault
    }

    override fun getTitleResId(): Int {
        return titleResId
    }
}
