/*
 * Pairs a background color and a border color, both longs, as an immutable value, with equals,
 * hashCode and toString covering both fields through ColorUtil and Long.hashCode.
 */
package app.theme;

import app.graphics.ColorUtil;

public final class AvatarColors {
    public final long background;
    public final long border;

    public AvatarColors(long background, long border) {
        this.background = background;
        this.border = border;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AvatarColors)) return false;
        AvatarColors colors = (AvatarColors) other;
        if (!ColorUtil.colorEquals(this.background, colors.background)) return false;
        if (!ColorUtil.colorEquals(this.border, colors.border)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For a background of 5 and a border of 7, the hash is 5 * 31 + 7 = 162. Swapping the two
        // values gives 7 * 31 + 5 = 222, so field order matters.
        int result = Long.hashCode(this.background) * 31;
        return Long.hashCode(this.border) + result;
    }

    @Override
    public final String toString() {
        String backgroundString = ColorUtil.colorToString(this.background);
        String borderString = ColorUtil.colorToString(this.border);
        return "Avatar(" + "background=" + backgroundString + ", border=" + borderString + ")";
    }
}
