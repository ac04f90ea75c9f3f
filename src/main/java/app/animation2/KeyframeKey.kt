/*
 * Keyframe key that compares and hashes by fraction and easing together.
 */
package app.animation2

import app.shared.SharedHelpers

class KeyframeKey(
    val fraction: Number,
    var easing: Easing,
) {
    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true

            other is KeyframeKey -> {
                // Fraction compares by boxed equals, so keys with an Int 1 and a Float 1f are not
                // equal.
                other.fraction == fraction && other.easing == easing
            }
            else -> false
        }
    }

    override fun hashCode(): Int {
        return (SharedHelpers.mixHash(0, fraction.hashCode() * 31, 31) + easing.hashCode())
    }
}
