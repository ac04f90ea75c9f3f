/*
 * Suspending block, invoked with an unused CoroutineScope, that either animates the animatable or
 * awaits backStackEntry, depending on whether the two alphas differ.
 */
package app.animation.transition

import app.animation2.AnimatedAlpha
import app.navigation.TransitionEntry
import kotlinx.coroutines.CoroutineScope

class AlphaTransitionCoroutine(val fromAlpha: Float, val toAlpha: Float, val animatable: AnimatedAlpha, val backStackEntry: TransitionEntry) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(receiver: CoroutineScope) {

        if (this.fromAlpha != this.toAlpha) {
            animatable.animateTo(this.fromAlpha, animatable.state.value)
        }

        // This check is the exact opposite of the one above, so only one of the two calls runs.
        if (this.fromAlpha == this.toAlpha) {
            this.animatable.awaitEntry(backStackEntry)
        }

    }
}
