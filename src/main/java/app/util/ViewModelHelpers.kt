/*
 * Holds two separate helpers. One obtains a ScopedViewModel from a given ViewModelStore through a
 * factory that builds it with no arguments. The other tells whether an HTTP header name is
 * end-to-end rather than one of the listed hop-by-hop names.
 */
package app.util

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.viewmodel.ScopedViewModel

object ViewModelHelpers {
    fun createViewModel(viewModelStore: ViewModelStore): ScopedViewModel {
        val factory: ViewModelProvider.Factory = viewModelFactory {
            initializer<ScopedViewModel> { ScopedViewModel() }
        }

        val provider = ViewModelProvider.create(
            store = viewModelStore,
            factory = factory,
        )

        // The provider returns the instance already held in the store if there is one, so the
        // initializer runs only the first time for a given store.
        return provider[ScopedViewModel::class]
    }
    
    fun isEndToEndHeader(header: String): Boolean {
        // Comparison ignores case, so "connection" and "CONNECTION" both return false, while any
        // unlisted name, including an empty one, returns true.
        return (!"Connection".equals(header, ignoreCase = true) &&
            !"Keep-Alive".equals(header, ignoreCase = true) &&
            !"Proxy-Authenticate".equals(header, ignoreCase = true) &&
            !"Proxy-Authorization".equals(header, ignoreCase = true) &&
            !"TE".equals(header, ignoreCase = true) &&
            !"Trailers".equals(header, ignoreCase = true) &&
            !"Transfer-Encoding".equals(header, ignoreCase = true) &&
            !"Upgrade".equals(header, ignoreCase = true))
    }
}
