/*
 * Stores every argument of a transitionVisibility call so the composition can run that call again
 * later. invoke takes the composer from its first argument, ignores the second, and repeats the
 * call with the stored values and adjusted flags.
 */
package app.animation

import app.animation2.Transition
import app.callbacks.Modifier2
import app.dispatch3.Composer
import app.dispatch3.updateChangedFlags
import app.ui.compose.ComposeContent
import kotlin.jvm.internal.Lambda

/**
 * Restart block that calls [transitionVisibility] again with the captured arguments.
 */
class FadeContentLambda(
    val modifier: Transition,
    val content: (Any?) -> Any?,
    val style: Modifier2,
    val colors: EnterTransition,
    val shape: ExitTransition,
    val onClick: (Any?, Any?) -> Any?,
    val interactionSource: ComposeContent,
    val flags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * Sets the lowest bit of the stored flags before passing them to updateChangedFlags; for
     * example, stored flags 6 become 7. The result is always Unit, and a first argument that is
     * not a Composer throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = updateChangedFlags(flags or 1)
        transitionVisibility(modifier, content, style, colors, shape, onClick, interactionSource, composer, changed)
        return Unit
    }
}
