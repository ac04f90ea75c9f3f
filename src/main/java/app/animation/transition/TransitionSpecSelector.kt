/*
 * Chooses a ContentTransform for a transition: the entry's own spec for the case is tried first,
 * falling back to the matching constructor-supplied lambda.
 */
package app.animation.transition

import app.animation.ContentTransform
import app.animation.TransitionScope
import app.navigation.TransitionEntry

class TransitionSpecSelector(
    val isPredictive: Boolean,
    val entry: TransitionEntry,
    val backEventEdge: Int,
    val predictiveFallback: Function2<TransitionScope, Int, ContentTransform>,
    val isPop: Boolean,
    val popFallback: Function1<TransitionScope, ContentTransform>,
    val defaultFallback: Function1<TransitionScope, ContentTransform>
) : Function1<TransitionScope, ContentTransform> {
    override fun invoke(transitionScope: TransitionScope): ContentTransform {
        // When isPredictive and isPop are both true, the predictive branch wins.
        return if (this.isPredictive) {
            // Generic casts are unchecked, so any Function2 passes; a missing key or a
            // non-function value gives null, and a spec that returns null also falls back.
            val spec = this.entry.transitionSpecs()["predictivePopTransitionSpec"] as? Function2<TransitionScope, Int, ContentTransform?>
            // backEventEdge goes to whichever of the two functions is used.
            spec?.invoke(transitionScope, this.backEventEdge) ?: this.predictiveFallback.invoke(transitionScope, this.backEventEdge)
        } else if (this.isPop) {
            val spec = this.entry.transitionSpecs()["popTransitionSpec"] as? Function1<TransitionScope, ContentTransform?>
            spec?.invoke(transitionScope) ?: this.popFallback.invoke(transitionScope)
        } else {
            val spec = this.entry.transitionSpecs()["transitionSpec"] as? Function1<TransitionScope, ContentTransform?>
            spec?.invoke(transitionScope) ?: this.defaultFallback.invoke(transitionScope)
        }
    }
}
