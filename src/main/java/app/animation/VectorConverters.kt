/*
 * Groups single-argument converters and spec factories, chosen by kind, and shares one instance of
 * each through the companion. They convert between colors or transform origins and animation
 * vectors, pass Booleans through, and give specs for transition segments.
 */
package app.animation

import app.animation2.AnimationVector2
import app.animation2.AnimationVector4
import app.animation2.TransitionSegment
import app.animation2.springSpec
import app.graphics.Color
import app.graphics.TransformOrigin
import app.graphics.colorspace.ColorSpaces
import app.graphics.packTransformOrigin
import app.unit.IntSize
import kotlin.jvm.internal.Lambda

/**
 * Single-argument lambdas used by the transitions, selected by [kind].
 */
class VectorConverters(arity: Int, val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    /**
     * Each branch casts its argument to the type it expects, so passing the wrong type throws
     * ClassCastException.
     */
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            // Kinds 0, 1 and 2 return the Boolean unchanged; the cast only checks the type.
            0 -> {
                val t = p as Boolean
                t
            }
            1 -> {
                val t = p as Boolean
                t
            }
            2 -> {
                val t = p as Boolean
                t
            }
            3 -> {
                // Converts the color to ColorSpaces.vectorSpace first; the AnimationVector4 then
                // holds alpha in its first slot and red, green and blue after it.
                val t = Color.convert((p as Color).value, ColorSpaces.vectorSpace)
                val b = Color.red(t)
                val c = Color.green(t)
                val d = Color.blue(t)
                val e = Color.alpha(t)
                AnimationVector4(e, b, c, d)
            }
            4 -> {
                // Splits the packed origin into x and y pivots; kind 5 is the inverse, packing v1
                // and v2 back into a TransformOrigin.
                val t = (p as TransformOrigin).packedValue
                val x = TransformOrigin.pivotX(t)
                val y = TransformOrigin.pivotY(t)
                AnimationVector2(x, y)
            }
            5 -> {
                val t = p as AnimationVector2
                val z = packTransformOrigin(t.v1, t.v2)
                TransformOrigin(z)
            }
            6 -> {
                val t = p as TransitionSegment
                // The segment is only cast and never read, so every segment gets a spring spec
                // built from the same arguments.
                springSpec(0.0f, 0.0f, null, 7)
            }
            7 -> {
                val t = p as TransitionSegment
                // Returns the shared TransitionDefaults.defaultSpec for every segment.
                TransitionDefaults.defaultSpec
            }
            else -> {
                // Keeps the width and clears the height.
                val t = (p as IntSize).packedValue
                // For example, a size of width 120 and height 40 becomes width 120 and height 0.
                IntSize(((t shr 32).toInt().toLong() shl 32) or (0L and 0xffffffffL))
            }
        }
    }

    /**
     * Shared instances with arity 1; each field fixes one kind.
     */
    companion object {
        @JvmField
        val booleanPassThrough = VectorConverters(1, 0)

        @JvmField
        val targetPassThrough = VectorConverters(1, 1)

        @JvmField
        val statePassThrough = VectorConverters(1, 2)

        @JvmField
        val colorToVector = VectorConverters(1, 3)

        @JvmField
        val originToVector = VectorConverters(1, 4)

        @JvmField
        val vectorToOrigin = VectorConverters(1, 5)

        @JvmField
        val springSegmentSpec = VectorConverters(1, 6)

        @JvmField
        val defaultSegmentSpec = VectorConverters(1, 7)
    }
}
