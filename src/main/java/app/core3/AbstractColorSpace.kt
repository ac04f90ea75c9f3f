/*
 * Abstract base for color spaces that checks its name and id when built and leaves component
 * ranges, packing, luminance and conversion to subclasses. Equality needs the same class, id and
 * name, and models that ColorModel.areEqual accepts. The hash combines the name hash and the model
 * through fe.b_2.f, then adds the id.
 */
package app.core3

public abstract class AbstractColorSpace(
    public val id: Int,
    public val model: Long,
    name: String,
) {
    public val name: String = name

    public open val isWideGamut: Boolean
        get() {
            return false
        }

    init {
        require(name.isNotEmpty()) {
            "The name of a color space cannot be null and must contain at least 1 character"
        }
        // Both bounds are inclusive: -1 and 63 pass, while 64 or -2 throws
        // IllegalArgumentException.
        require(id >= -1 && id <= 63) { "The id must be between -1 and 63" }
    }

    public abstract fun getMinValue(component: Int): Float

    public abstract fun getMaxValue(component: Int): Float

    public abstract fun pack(x: Float, y: Float, z: Float): Long

    public abstract fun getLuminance(x: Float, y: Float, z: Float): Float

    public abstract fun transform(x: Float, y: Float, z: Float, w: Float, destination: AbstractColorSpace): Long

    final override fun toString(): String {
        return "$name (id=$id, model=${ColorModel.describe(model)})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The runtime classes must match exactly, so two different subclasses are never equal,
        // even when their id, name and model match.
        if (other == null || this::class != other::class) return false
        other as AbstractColorSpace
        if (id != other.id) return false
        if (name != other.name) return false
        return ColorModel.areEqual(model, other.model)
    }

    override fun hashCode(): Int {
        return fe.b_2.f(name.hashCode() * 31, 31, model) + id
    }
}
