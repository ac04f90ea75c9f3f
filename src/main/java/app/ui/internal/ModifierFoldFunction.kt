/*
 * A two-argument function that forwards a NodeScope, the captured ModifierEntry array and a float
 * to AbortException.measureChildren. The kind chooses the boolean flag, and the result is returned
 * unchanged.
 */
package app.ui.internal

import kotlin.jvm.internal.Lambda

class ModifierFoldFunction : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    @JvmField
    val kind: Int

    @JvmField
    val modifiers: Array<ModifierEntry>

    constructor(array: Array<ModifierEntry>, i: Int) : super(2) {
        this.kind = i
        this.modifiers = array
    }

    /**
     * Kind 0 passes true and every other kind passes false. The second argument may be any Number,
     * so an Int 3 arrives as 3.0f.
     */
    override fun invoke(measureScope: Any?, float: Any?): Any? {
        when (this.kind) {
            0 -> {
                return AbortException.measureChildren(
                    measureScope as NodeScope,
                    true,
                    this.modifiers,
                    (float as Number).toFloat()
                )
            }
            else -> {
                return AbortException.measureChildren(
                    measureScope as NodeScope,
                    false,
                    this.modifiers,
                    (float as Number).toFloat()
                )
            }
        }
    }
}
