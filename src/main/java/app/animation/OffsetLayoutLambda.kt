/*
 * Layout block that measures its child once and reports the child's size, or zero, to the measure
 * scope. The zero size is used only during lookahead, when content rejects the transition's
 * current target state.
 */
package app.animation

import app.animation2.Transition
import app.ui.internal.Measurable
import app.ui.internal.MeasureScope
import app.ui.internal.NodeKindAction
import app.unit.Constraints
import kotlin.jvm.internal.Lambda

/**
 * Layout block that measures the child and reports a zero size while looking ahead
 * if the target state is rejected by [content].
 */
class OffsetLayoutLambda(
    val content: (Any?) -> Any?,
    val modifier: Transition
) : Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val CompositionLayerNode = p1 as MeasureScope
        // The child is measured before the size is chosen, so it is measured even when the
        // reported size ends up as zero.
        val node = (p2 as Measurable).measure((p3 as Constraints).packedValue)
        // Width and height are packed into one Long, width in the high 32 bits and height in the
        // low 32 bits; a 100 by 50 child gives (100 shl 32) or 50.
        val width = if (!CompositionLayerNode.isLookingAhead()) {
            (node.width.toLong() shl 32) or (node.height.toLong() and 0xffffffffL)
        } else {
            // content sees the target state only during lookahead; a false result packs 0L, so the
            // reported size becomes 0 by 0.
            if (!(content.invoke(modifier.targetState.value) as Boolean)) {
                0L
            } else {
                (node.width.toLong() shl 32) or (node.height.toLong() and 0xffffffffL)
            }
        }
        // Unpacks the two halves again; for the 100 by 50 example, iPack is 100 and jPack is 50.
        val iPack = (width shr 32).toInt()
        val jPack = (width and 0xffffffffL).toInt()
        val y0 = node
        // Reports the chosen size with no alignment lines, and places the measured child through
        // the block built from it.
        return CompositionLayerNode.layout(iPack, jPack, emptyMap(), NodeKindAction(y0, 4))
    }
}
