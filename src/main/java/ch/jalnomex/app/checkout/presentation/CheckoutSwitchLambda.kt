/*
 * Each call returns a value chosen by the variant given at construction. The value is the view
 * model store of a lazily held owner, that owner's default creation extras, or a log message built
 * around the target object. Many variants repeat one of the two owner lookups, so several ids give
 * identical results. Owner variants read Lazy.value, which resolves the owner on first use. They
 * throw ClassCastException when the target is not a Lazy of a ViewModelStoreOwner.
 */
package ch.jalnomex.app.checkout.presentation

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda
import java.util.Locale

/**
 * Arity 0 passed to Lambda matches the no-argument invoke. Target is typed Any because message
 * variants accept any object while owner variants cast it.
 */
public class SwitchLambda(private val variant: Int, private val target: Any) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when(variant) {
        // Store variants have no fallback like the extras variants have, so a null owner makes the
        // cast throw.
        0 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        // Owners without a default factory fall back to CreationExtras.Empty instead of failing.
        1 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        2 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        3 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        // Locale.US keeps the text the same under every device locale. A String target gives
        // type=java.lang.String, and a class with no canonical name prints null.
        4 -> return String.format(
            Locale.US,
            "RUM feature receive an event of unsupported type=%s.",
            target.javaClass.canonicalName
        )
        // Uses simpleName, so an ArrayList target yields Error serializing ArrayList model, and an
        // anonymous class leaves the name empty.
        5 -> return String.format(Locale.US, "Error serializing %s model", target.javaClass.simpleName)
        6 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        7 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        8 -> return String.format(
            Locale.US,
            "RumEventMapper: there was no EventMapper assigned for RUM event type: %s",
            target.javaClass.simpleName
        )
        // Variants 9 to 11 format the target itself through %s, so its toString output goes into
        // the message.
        9 -> return String.format(
            Locale.US,
            "RumEventMapper: the returned mapped ViewEvent was null. The original event object will be used instead: %s",
            target
        )
        10 -> return String.format(
            Locale.US,
            "RumEventMapper: the returned mapped object was null. This event will be dropped: %s",
            target
        )
        11 -> return String.format(
            Locale.US,
            "RumEventMapper: the returned mapped object was not the same instance as the original object. This event will be dropped: %s",
            target
        )
        12 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        13 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        14 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        15 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        16 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        17 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        18 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        19 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        20 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        21 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        22 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        23 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        24 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        25 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        26 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        27 -> return (((target as Lazy<*>).value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        // The else branch also returns the view model store, so an unlisted variant never fails on
        // the switch itself, only on the casts.
        28 -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        else -> return ((target as Lazy<*>).value as ViewModelStoreOwner).viewModelStore
        }
    }
}
