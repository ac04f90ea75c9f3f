/*
 * A composer callback with no body of its own: it asks shouldExecute whether the group runs and,
 * when it does not, skips to the group end. It is exposed as one companion instance.
 */
package app.ui.internal

import composer.GroupComposer
import composer.GroupComposerImpl
import kotlin.jvm.internal.Lambda

class SkipOrRestartFunction : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    constructor(arity: Int) : super(arity)

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as GroupComposer
        val flags = (p2 as Number).toInt()
        // Flags 2 gives (2 and 3) == 2, so shouldRun is false and bit 0 is 0; flags 3 gives
        // shouldRun true and bit 0 set.
        val shouldRun = flags and 3 != 2
        val composerImpl = composer as GroupComposerImpl
        if (!composerImpl.shouldExecute(flags and 1, shouldRun)) {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }

    companion object {
        @JvmField
        val instance = SkipOrRestartFunction(2)
    }
}
