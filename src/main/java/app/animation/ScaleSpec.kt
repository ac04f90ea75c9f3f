/*
 * Value type for a scale transition: a scale factor, a pivot packed into one Long, and an
 * animation spec. equals, hashCode and toString read the packed pivot through TransformOrigin
 * helpers, not as a raw number.
 */
package app.animation

import app.animation2.AnimationSpec
import app.graphics.TransformOrigin
import app.hash.combineHash

/**
 * Scale transition with its pivot packed in [transformOrigin].
 */
class ScaleSpec(
    val scale: Float,
    val transformOrigin: Long,
    val animationSpec: AnimationSpec
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScaleSpec) return false
        // Float.compareTo counts NaN as equal to NaN and 0.0f as different from -0.0f, unlike ==,
        // so two ScaleSpecs with NaN scales compare equal.
        if (scale.compareTo(other.scale) != 0) return false
        if (!TransformOrigin.sameAs(transformOrigin, other.transformOrigin)) return false
        if (animationSpec != other.animationSpec) return false
        return true
    }

    override fun hashCode(): Int {
        val scaleHash = scale.hashCode() * 31
        // The pivot's Long is mixed into the running hash through combineHash, and the spec's hash
        // is added last.
        val mixed = combineHash(scaleHash, 31, transformOrigin)
        return animationSpec.hashCode() + mixed
    }

    /**
     * The pivot is printed through TransformOrigin.asString instead of as its packed Long.
     */
    override fun toString(): String =
        "Scale(scale=" + scale + ", transformOrigin=" + TransformOrigin.asString(transformOrigin) +
            ", animationSpec=" + animationSpec + ")"
}
