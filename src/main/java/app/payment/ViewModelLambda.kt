/*
 * Acts as a zero-argument function that gets a lazily held ViewModelStoreOwner and returns one of
 * two values from it, chosen by the caseIndex fixed at construction: its viewModelStore or its
 * default CreationExtras. The owner is read through Lazy.value on each call, so the first invoke
 * triggers its initialization and later calls reuse it. The result is typed Any?, so callers must
 * cast it to the type that matches the index they built with.
 */
package app.payment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Supplies either the owner's ViewModelStore or its default CreationExtras, depending on caseIndex.
class ViewModelLambda(
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
    private val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            // Owners that do not implement HasDefaultViewModelProviderFactory get
            // CreationExtras.Empty rather than null. The same fallback applies in every extras
            // branch and in else.
            0 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            1 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            // Store branches read viewModelStore with no type check, because ViewModelStoreOwner
            // itself declares that property.
            2 -> viewModelLazy.value.viewModelStore
            3 -> viewModelLazy.value.viewModelStore
            4 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            5 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            6 -> viewModelLazy.value.viewModelStore
            7 -> viewModelLazy.value.viewModelStore
            8 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            // The indices do not alternate evenly between the two results. For example, 9 yields
            // the store while 8, 10 and 11 yield extras.
            9 -> viewModelLazy.value.viewModelStore
            10 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            11 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            12 -> viewModelLazy.value.viewModelStore
            13 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            14 -> viewModelLazy.value.viewModelStore
            15 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            16 -> viewModelLazy.value.viewModelStore
            17 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            18 -> viewModelLazy.value.viewModelStore
            19 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            20 -> viewModelLazy.value.viewModelStore
            // Indices 20, 21 and 22 all return the store, so swapping one of them for another
            // changes nothing.
            21 -> viewModelLazy.value.viewModelStore
            22 -> viewModelLazy.value.viewModelStore
            23 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            24 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            25 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            26 -> viewModelLazy.value.viewModelStore
            // Any index above 28 or below 0 falls to else and gets the CreationExtras result, like
            // this branch.
            27 -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            28 -> viewModelLazy.value.viewModelStore
            else -> (viewModelLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
