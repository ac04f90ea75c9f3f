/*
 * Resolves a view model factory: the lazily obtained owner's defaultViewModelProviderFactory when
 * that owner is an n_2, otherwise the fragment's own.
 */
package app.payment

import androidx.lifecycle.k1_2
import androidx.lifecycle.n_2
import androidx.lifecycle.p1_2

class DefaultViewModelFactoryResolver(
    private val owner: CreditCardFragment,
    private val ownerLazy: kotlin.Lazy<p1_2>,
    private val kind: Int,
) : () -> k1_2 {
    // Every kind resolves the factory the same way.
    override fun invoke(): k1_2 {
        // Reading ownerLazy.value runs its initializer on the first call.
        val ownerFactory = (ownerLazy.value as? n_2)?.defaultViewModelProviderFactory
        return ownerFactory ?: owner.defaultViewModelProviderFactory
    }
}
