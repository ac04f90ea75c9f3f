/*
 * Serializable value holding a load flag, two item counts as doubles and a profile badge flag,
 * with field-by-field equals, hashCode and toString.
 */
package app.webbridge;

import kotlinx.serialization.Serializable;

@Serializable
public final class BadgeInfo {
    public static final SerializerCompanionI Companion = new SerializerCompanionI();
    public final boolean isInitialLoad;
    public final double listsItemCount;
    public final double shoppingCartItemCount;
    public final boolean showProfileBadge;

    /**
     * i is a mask of the fields that were present; 15 sets the low four bits, one per field, so i
     * = 7 (one field missing) gives 7 & 15 = 7 and throws.
     */
    public BadgeInfo(int i, boolean z, double d, double d2, boolean z2) {
        // all four fields are required
        if (15 != (i & 15)) {
            kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(i, 15, BadgeInfoSerializer.INSTANCE.getDescriptor());
            // Not reached, because the call above always throws.
            throw null;
        }
        this.isInitialLoad = z;
        this.listsItemCount = d;
        this.shoppingCartItemCount = d2;
        this.showProfileBadge = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BadgeInfo)) {
            return false;
        }
        BadgeInfo badgeInfo = (BadgeInfo) obj;
        if (this.isInitialLoad != badgeInfo.isInitialLoad) {
            return false;
        }
        // Double.compare makes NaN equal to itself and separates 0.0 from -0.0, which matches
        // Double.hashCode below.
        if (Double.compare(this.listsItemCount, badgeInfo.listsItemCount) != 0) {
            return false;
        }
        if (Double.compare(this.shoppingCartItemCount, badgeInfo.shoppingCartItemCount) != 0) {
            return false;
        }
        return this.showProfileBadge == badgeInfo.showProfileBadge;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the sum multiplied by 31 before the next field, so
        // objects that are equal hash equally.
        int i = Boolean.hashCode(this.isInitialLoad) * 31;
        int i2 = (Double.hashCode(this.listsItemCount) + i) * 31;
        int i3 = (Double.hashCode(this.shoppingCartItemCount) + i2) * 31;
        return Boolean.hashCode(this.showProfileBadge) + i3;
    }

    @Override
    public final String toString() {
        return "BadgeInfo(isInitialLoad=" + this.isInitialLoad + ", listsItemCount=" + this.listsItemCount + ", shoppingCartItemCount=" + this.shoppingCartItemCount + ", showProfileBadge=" + this.showProfileBadge + ")";
    }
}
