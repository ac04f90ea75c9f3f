/*
 * Value type for one keyframe's vector value and easing, compared on both fields and hashed with a
 * trailing constant 0.
 */
package app.animation2

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.Easing

class KeyframeSpecInfo(
    val vectorValue: AnimationVector,
    val easing: Easing,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is KeyframeSpecInfo && vectorValue == other.vectorValue && easing == other.easing) {
            return true
        }

        return false
    }

    override fun hashCode(): Int {
        var result = vectorValue.hashCode()
        result = 31 * result + easing.hashCode()
        result = 31 * result + 0.hashCode() // arc mode value is always 0

        return result
    }

    /**
     * The arc mode is printed as fixed text, since no field stores it.
     */
    override fun toString(): String {
        return "VectorizedKeyframeSpecElementInfo(vectorValue=$vectorValue, easing=$easing, arcMode=ArcMode(value=0))"
    }
}
