/*
 * Composes one transition entry's content inside a CompositionLocalProvider that supplies a
 * lifecycle owner, the visibility scope and a value looked up from providers for that entry.
 */
package app.animation.transition

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.Lifecycle
import app.animation.AnimatedVisibilityScope
import app.animation2.TransitionState
import app.navigation.TransitionEntry
import app.navigation.EntryKeyLocal
import app.navigation.MapConverter
import app.util.LifecycleOwnerFactory
import app.coroutine.LifecycleOwnerProvider

class TransitionContent(val state: TransitionState, val providers: Map<Any, Any>)
{
    @Composable
    fun invokeContent(animatedVisibilityScope: AnimatedVisibilityScope, entry: TransitionEntry) {
        // RESUMED only once the current state equals the target; content that is still
        // mid-transition stays STARTED.
        val lifecycle = if (state.current.currentState() == state.target.value) Lifecycle.State.RESUMED else Lifecycle.State.STARTED
        CompositionLocalProvider(
            LifecycleOwnerProvider.local provides LifecycleOwnerFactory.rememberOwner(lifecycle),
            HostComponent.local provides animatedVisibilityScope,
            EntryKeyLocal.local provides MapConverter.lookup(Pair(entry::class, entry.key), providers)
        ) { entry.content() }
    }
}
