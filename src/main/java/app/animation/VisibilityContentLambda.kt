/*
 * Stores the arguments of a simpleVisibility call so the composition can run that call again with
 * a composer taken from invoke's first argument.
 */
package app.animation

import app.callbacks.Modifier2
import app.dispatch3.Composer
import app.dispatch3.updateChangedFlags
import kotlin.jvm.internal.Lambda

/**
 * Restart block that calls [simpleVisibility] again with the captured arguments.
 */
class VisibilityContentLambda(
    val enabled: Boolean,
    val spec: Modifier2,
    val effect: EnterEffect,
    val scope: ExitEffect,
    val label: String,
    flags: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * The changed value comes from a fixed constant through updateChangedFlags; the second
     * argument is unused and the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = updateChangedFlags(200065)
        simpleVisibility(enabled, spec, effect, scope, label, composer, changed)
        return Unit
    }
}
