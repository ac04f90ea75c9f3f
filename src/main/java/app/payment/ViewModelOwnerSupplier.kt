package app.payment

import androidx.fragment.app.Fragment

/**
 * Returns, by kind, the host activity's view model store (0), creation extras (1) or default
 * factory (any other value).
 */
class ViewModelOwnerSupplier(
    private val kind: Int,
    private val owner: Fragment,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            // requireActivity throws IllegalStateException when the fragment is not attached.
            0 -> owner.requireActivity().viewModelStore
            1 -> owner.requireActivity().defaultViewModelCreationExtras
            else -> owner.requireActivity().defaultViewModelProviderFactory
        }
}
