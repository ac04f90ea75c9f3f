package app.galdelix

import ch.jalnomex.app.shop.presentation.feature_update.GaldeLixFragment

/**
 * Supplies the hosting activity's view model store (0), creation extras (1) or factory (otherwise).
 */
class FragmentViewModelProvider(
    private val fragment: GaldeLixFragment,
    private val mode: Int
) : () -> Any {
    /**
     * Every branch calls requireActivity, which throws if the fragment is not attached to an
     * activity.
     */
    override fun invoke(): Any {
        return when (mode) {
            // Mode 0 scopes view models to the activity, so they outlive this fragment.
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
