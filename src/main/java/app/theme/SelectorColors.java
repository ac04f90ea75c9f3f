/*
 * Holds six immutable long values that ColorUtil handles as colors, arranged as two properties
 * that each come in plain, Active and Pressed forms. Every field is set once in the constructor.
 * The equals, hashCode and toString methods all use the same field order. Because of that shared
 * order, adding a state or property means touching all four members together.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class SelectorColors {
    public final long border;

    public final long borderActive;

    public final long borderPressed;

    public final long productPictureBackground;

    public final long productPictureBackgroundActive;

    public final long productPictureBackgroundPressed;

    /**
     * Arguments map one to one onto fields in order; since every parameter is a long, an Active
     * and a Pressed value can be swapped without a compile error.
     */
    public SelectorColors(long border, long borderActive, long borderPressed, long productPictureBackground,
            long productPictureBackgroundActive, long productPictureBackgroundPressed) {
        this.border = border;
        this.borderActive = borderActive;
        this.borderPressed = borderPressed;
        this.productPictureBackground = productPictureBackground;
        this.productPictureBackgroundActive = productPictureBackgroundActive;
        this.productPictureBackgroundPressed = productPictureBackgroundPressed;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test rejects null and foreign types; since the class is final, this check
        // is the same as an exact-class check.
        if (!(other instanceof SelectorColors)) return false;
        SelectorColors o = (SelectorColors)other;
        // Comparison short-circuits at the first field that colorEquals finds different, in
        // declaration order.
        if (!ColorUtil.colorEquals(border, o.border)) return false;
        if (!ColorUtil.colorEquals(borderActive, o.borderActive)) return false;
        if (!ColorUtil.colorEquals(borderPressed, o.borderPressed)) return false;
        if (!ColorUtil.colorEquals(productPictureBackground, o.productPictureBackground)) return false;
        if (!ColorUtil.colorEquals(productPictureBackgroundActive, o.productPictureBackgroundActive)) return false;
        if (!ColorUtil.colorEquals(productPictureBackgroundPressed, o.productPictureBackgroundPressed)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, a border of 3L gives Long.hashCode 3 and a seed of 93; a border of
        // 4294967296L has only its high bit word set and hashes to 1, giving 31.
        int result = Long.hashCode(border) * 31;
        result = StringBuilderUtils.hashLong(result, 31, borderActive);
        result = StringBuilderUtils.hashLong(result, 31, borderPressed);
        result = StringBuilderUtils.hashLong(result, 31, productPictureBackground);
        result = StringBuilderUtils.hashLong(result, 31, productPictureBackgroundActive);
        // productPictureBackgroundPressed is added directly, not passed through hashLong, so it
        // enters the result unmultiplied.
        return Long.hashCode(productPictureBackgroundPressed) + result;
    }

    @Override
    public final String toString() {
        String borderString = ColorUtil.colorToString(border);
        String borderActiveString = ColorUtil.colorToString(borderActive);
        String borderPressedString = ColorUtil.colorToString(borderPressed);
        String productPictureBackgroundString = ColorUtil.colorToString(productPictureBackground);
        String productPictureBackgroundActiveString = ColorUtil.colorToString(productPictureBackgroundActive);
        String productPictureBackgroundPressedString = ColorUtil.colorToString(productPictureBackgroundPressed);

        // Output begins Selector( and pairs each label with the value opening the following call,
        // ending with the closing parenthesis in finish.
        StringBuilder builder = StringBuilders.start("Selector(border=", borderString, ", borderActive=",
                borderActiveString, ", borderPressed=");
        StringBuilders.append(builder, borderPressedString, ", productPictureBackground=",
                productPictureBackgroundString, ", productPictureBackgroundActive=");
        return StringBuilders.finish(builder, productPictureBackgroundActiveString,
                ", productPictureBackgroundPressed=", productPictureBackgroundPressedString, ")");
    }
}
