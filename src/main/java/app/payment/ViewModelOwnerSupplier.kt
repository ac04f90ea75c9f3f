package app.payment

import w6.y_2

class ViewModelOwnerSupplier(
    private val kind: Int,
    private val owner: y_2,
) : () -> Any {
    /**
     * kind 0 selects the store and kind 1 the creation extras; any other kind selects the factory.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> owner.J().viewModelStore
            1 -> owner.J().defaultViewModelCreationExtras
            else -> owner.J().defaultViewModelProviderFactory
        }
}
