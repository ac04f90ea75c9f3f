/*
 * Stores the arguments of an animatedVisibility call so the composition can run that call again.
 * invoke uses only its first argument, which must be the composer.
 */
package app.animation

import app.callbacks.Modifier2
import app.dispatch3.Composer
import app.dispatch3.updateChangedFlags
import app.ui.compose.ComposeContent
import kotlin.jvm.internal.Lambda

/**
 * Restart block that calls [animatedVisibility] again with the captured arguments.
 */
class ToggleContentLambda(
    val enabled: Boolean,
    val spec: Modifier2,
    val paddingSource: EnterTransition,
    val shape: ExitTransition,
    val label: String,
    val modifier: ComposeContent,
    flags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * The changed value comes from a fixed constant passed through updateChangedFlags, not from
     * the flags constructor argument; the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = updateChangedFlags(1572871)
        animatedVisibility(enabled, spec, paddingSource, shape, label, modifier, composer, changed)
        return Unit
    }
}
