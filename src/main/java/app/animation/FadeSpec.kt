/*
 * Value type for a fade whose target alpha is fixed, so equality, hashing and the text form depend
 * only on the animation spec.
 */
package app.animation

import androidx.compose.animation.core.AnimationSpec

/**
 * Fade transition whose target alpha is always zero.
 */
class FadeSpec(
    val animationSpec: AnimationSpec<Float>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is FadeSpec && animationSpec == other.animationSpec
    }

    /**
     * 0.0f.hashCode() is 0, so alphaHash is 0 and the result equals animationSpec.hashCode(),
     * which keeps hashing consistent with equals.
     */
    override fun hashCode(): Int {
        val alphaHash = 0.0f.hashCode() * 31
        return animationSpec.hashCode() + alphaHash
    }

    override fun toString(): String = "Fade(alpha=0.0, animationSpec=$animationSpec)"
}
