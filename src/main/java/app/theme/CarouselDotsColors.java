/*
 * Pairs an active background color and a border color as an immutable value that is compared,
 * hashed and printed through ColorUtil and Long.hashCode.
 */
package app.theme;

import app.graphics.ColorUtil;

public final class CarouselDotsColors {
    public final long backgroundActive;
    public final long border;


    public CarouselDotsColors(
        long backgroundActive,
        long border
    ) {
        this.backgroundActive = backgroundActive;
        this.border = border;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CarouselDotsColors)) return false;
        CarouselDotsColors colors = (CarouselDotsColors) other;
        if (!ColorUtil.colorEquals(this.backgroundActive, colors.backgroundActive)) return false;
        if (!ColorUtil.colorEquals(this.border, colors.border)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For a backgroundActive of 2 and a border of 3, the hash is 2 * 31 + 3 = 65; swapping the
        // two values gives 3 * 31 + 2 = 95.
        int result = Long.hashCode(this.backgroundActive) * 31;
        return Long.hashCode(this.border) + result;
    }

    @Override
    public final String toString() {
        return "CarouselDots(" +
            "backgroundActive=" + ColorUtil.colorToString(this.backgroundActive) +
            ", border=" + ColorUtil.colorToString(this.border) +
            ")";
    }
}
