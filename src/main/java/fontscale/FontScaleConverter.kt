/*
 * Converts between sp and dp by interpolating over two parallel tables, where each index pairs an
 * sp value in fromSpValues with its dp value in toDpValues. ProfileInstallerFacade.interpolate
 * does the lookup, and the two directions swap which table is the input. Equality, hashing and the
 * text form all use array contents rather than array identity.
 */
package fontscale

import profile.installer.ProfileInstallerFacade

public class FontScaleConverter(
    public val fromSpValues: FloatArray,
    public val toDpValues: FloatArray
) :
    FontScaleConverting {
    init {
        // Equal, nonzero lengths keep every index paired; otherwise construction fails with
        // IllegalArgumentException.
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    public override fun convertDpToSp(dp: Float): Float =
        ProfileInstallerFacade.interpolate(dp, toDpValues, fromSpValues)

    public override fun convertSpToDp(sp: Float): Float =
        ProfileInstallerFacade.interpolate(sp, fromSpValues, toDpValues)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        if (!fromSpValues.contentEquals(other.fromSpValues)) return false
        if (!toDpValues.contentEquals(other.toDpValues)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        result = 31 * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String =
        "FontScaleConverter{fromSpValues=${fromSpValues.contentToString()}, toDpValues=${toDpValues.contentToString()}}"
}
