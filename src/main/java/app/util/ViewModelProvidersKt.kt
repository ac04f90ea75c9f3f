/*
 * Picks how to build a ViewModelProvider in order of precedence: an explicit factory first, then
 * the owner's default factory, then the owner alone. Indexing the provider by modelClass returns
 * the view model already in the owner's store or creates it there. The extras reach only the first
 * two providers.
 */
package app.util

import androidx.compose.runtime.Composable
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

/** Gets or creates the ViewModel of the given class from the store of the given owner. */
@Composable
fun <VM : ViewModel> createViewModel(
    modelClass: KClass<VM>,
    viewModelStoreOwner: ViewModelStoreOwner,
    factory: ViewModelProvider.Factory?,
    extras: CreationExtras,
): VM {
    val provider = if (factory != null) {
        ViewModelProvider(viewModelStoreOwner.viewModelStore, factory, extras)
    } else if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
        ViewModelProvider(
            viewModelStoreOwner.viewModelStore,
            viewModelStoreOwner.defaultViewModelProviderFactory,
            extras,
        )
    } else {
        // The extras are not passed in this fallback branch.
        ViewModelProvider(viewModelStoreOwner)
    }
    return provider[modelClass]
}
