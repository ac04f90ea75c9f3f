package app.payment

import android.view.ViewTreeObserver

/**
 * An object to listen to layout events of the results recycler view.
 * It can be removed once the layout has been done to save memory.
 *
 * @param owner The owner of this layout listener
 */
internal class ResultsLayoutListener(private val owner: PaginationFragment) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Assumes resultsState already holds a PaymentMethodsViewModel; any other value throws
        // ClassCastException during layout.
        val paymentMethodsViewModel = owner.resultsState.value as PaymentMethodsViewModel
        val paymentMethods = (owner.resultsState.value as PaymentMethodsViewModel).config.methods
        val paymentMethodItems = paymentMethodsViewModel.buildPaymentMethodItems(paymentMethods, owner.primaryFlag.value)
        // The primary section is shown exactly when primaryFlag is false.
        owner.adapter.showPrimary = owner.primaryFlag.value.not()
        owner.adapter.items = paymentMethodItems
        // The adapter is notified only after both showPrimary and items are set, so it redraws
        // with a consistent state.
        owner.adapter.a.b()

        // Remove this layout listener to free resources after the layout has been called once
        owner.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }
}
