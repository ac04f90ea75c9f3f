package app.theme;

import format.ToStringFinisher;
import graphics.ColorUtil;
import text.ObjectStringStarter;
import util.DataClassUtils;

/**
 * Immutable selector colors with a rest, active and pressed state for the border and for the
 * product picture background.
 */
public final class SelectorColors {
    public final long border;

    public final long borderActive;

    public final long borderPressed;

    public final long productPictureBackground;

    public final long productPictureBackgroundActive;

    public final long productPictureBackgroundPressed;

    public SelectorColors(long border, long borderActive, long borderPressed, long productPictureBackground,
            long productPictureBackgroundActive, long productPictureBackgroundPressed) {
        this.border = border;
        this.borderActive = borderActive;
        this.borderPressed = borderPressed;
        this.productPictureBackground = productPictureBackground;
        this.productPictureBackgroundActive = productPictureBackgroundActive;
        this.productPictureBackgroundPressed = productPictureBackgroundPressed;
    }

    /**
     * Compares all six colors under ColorUtil.equal, so any state differing makes the objects
     * unequal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SelectorColors)) return false;
        SelectorColors o = (SelectorColors)other;
        if (!ColorUtil.equal(border, o.border)) return false;
        if (!ColorUtil.equal(borderActive, o.borderActive)) return false;
        if (!ColorUtil.equal(borderPressed, o.borderPressed)) return false;
        if (!ColorUtil.equal(productPictureBackground, o.productPictureBackground)) return false;
        if (!ColorUtil.equal(productPictureBackgroundActive, o.productPictureBackgroundActive)) return false;
        if (!ColorUtil.equal(productPictureBackgroundPressed, o.productPictureBackgroundPressed)) return false;
        return true;
    }

    /**
     * The hash covers the same six fields as equals, in declaration order. Changing that order
     * changes the resulting values.
     */
    @Override
    public final int hashCode() {
        // The color hash seed is read but not used.
        int h = ColorUtil.hashSeed;
        // The first field times 31 seeds the chain, and the last field is added without a
        // multiply.
        int result = Long.hashCode(border) * 31;
        result = DataClassUtils.combineHash(result, 31, borderActive);
        result = DataClassUtils.combineHash(result, 31, borderPressed);
        result = DataClassUtils.combineHash(result, 31, productPictureBackground);
        result = DataClassUtils.combineHash(result, 31, productPictureBackgroundActive);
        return Long.hashCode(productPictureBackgroundPressed) + result;
    }

    /**
     * Prints "Selector(border=..., ...)" with hex colors. Each label is passed before the value
     * that follows it, across call boundaries.
     */
    @Override
    public final String toString() {
        String borderString = ColorUtil.toHexString(border);
        String borderActiveString = ColorUtil.toHexString(borderActive);
        String borderPressedString = ColorUtil.toHexString(borderPressed);
        String productPictureBackgroundString = ColorUtil.toHexString(productPictureBackground);
        String productPictureBackgroundActiveString = ColorUtil.toHexString(productPictureBackgroundActive);
        String productPictureBackgroundPressedString = ColorUtil.toHexString(productPictureBackgroundPressed);

        StringBuilder builder = ObjectStringStarter.start("Selector(border=", borderString, ", borderActive=",
                borderActiveString, ", borderPressed=");
        DataClassUtils.appendFields(builder, borderPressedString, ", productPictureBackground=",
                productPictureBackgroundString, ", productPictureBackgroundActive=");
        // Writes the last two values and the closing parenthesis, then returns the text.
        return ToStringFinisher.finish(builder, productPictureBackgroundActiveString,
                ", productPictureBackgroundPressed=", productPictureBackgroundPressedString, ")");
    }
}
