/*
 * Supplies, on each call, one view model object from the activity, chosen by an integer code.
 */
package app.payment

import ch.datatrans.payment.bottomsheet.tokenization.PCIPTokenizationRequestSheetActivity

class ActivityViewModelSupplier(
    private val activity: PCIPTokenizationRequestSheetActivity,
    private val transactionError: Int,
) : () -> Any? {

    /**
     * Codes 0 and 3 give the store, 2 gives the factory, and any other code gives the creation
     * extras.
     */
    override fun invoke(): Any? = when (transactionError) {
        0 -> activity.viewModelStore
        1 -> activity.defaultViewModelCreationExtras
        2 -> activity.defaultViewModelProviderFactory
        3 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
