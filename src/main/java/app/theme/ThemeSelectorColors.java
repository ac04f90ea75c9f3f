/*
 * Holds fifteen immutable long values that ColorUtil handles as colors, grouped as five properties
 * that each have plain, Active and Pressed forms. All fields are set once in the constructor and
 * visited in declaration order by equals, hashCode and toString. Those three methods must stay in
 * step with the field list: a field left out of equals or hashCode alone would let equal instances
 * hash apart or printed output miss a value.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class ThemeSelectorColors {
    /**
     * The fields come in triples with the suffixes none, Active and Pressed, for background,
     * border, explanationText, themeBackground and themetitleText.
     */
    public final long background;

    public final long backgroundActive;

    public final long backgroundPressed;

    public final long border;

    public final long borderActive;

    public final long borderPressed;

    public final long explanationText;

    public final long explanationTextActive;

    public final long explanationTextPressed;

    public final long themeBackground;

    public final long themeBackgroundActive;

    public final long themeBackgroundPressed;

    public final long themetitleText;

    public final long themetitleTextActive;

    public final long themetitleTextPressed;

    /**
     * Fifteen long parameters in field order; any two can be swapped at a call site without a
     * compile error, so callers must match this order triple by triple.
     */
    public ThemeSelectorColors(long background, long backgroundActive, long backgroundPressed, long border,
            long borderActive, long borderPressed, long explanationText, long explanationTextActive,
            long explanationTextPressed, long themeBackground, long themeBackgroundActive,
            long themeBackgroundPressed, long themetitleText, long themetitleTextActive,
            long themetitleTextPressed) {
        // Values are stored unchecked, so any long, including zero or negative, is kept as given.
        this.background = background;
        this.backgroundActive = backgroundActive;
        this.backgroundPressed = backgroundPressed;
        this.border = border;
        this.borderActive = borderActive;
        this.borderPressed = borderPressed;
        this.explanationText = explanationText;
        this.explanationTextActive = explanationTextActive;
        this.explanationTextPressed = explanationTextPressed;
        this.themeBackground = themeBackground;
        this.themeBackgroundActive = themeBackgroundActive;
        this.themeBackgroundPressed = themeBackgroundPressed;
        this.themetitleText = themetitleText;
        this.themetitleTextActive = themetitleTextActive;
        this.themetitleTextPressed = themetitleTextPressed;
    }

    @Override
    public final boolean equals(Object other) {
        // Identical references are equal without any field being read.
        if (this == other) return true;
        // instanceof is false for null and for other classes, and the class being final makes this
        // an exact-type check.
        if (!(other instanceof ThemeSelectorColors)) return false;
        ThemeSelectorColors o = (ThemeSelectorColors)other;
        // Each field is compared with ColorUtil.colorEquals in declaration order, and the first
        // mismatch returns false so later triples are not examined.
        if (!ColorUtil.colorEquals(background, o.background)) return false;
        if (!ColorUtil.colorEquals(backgroundActive, o.backgroundActive)) return false;
        if (!ColorUtil.colorEquals(backgroundPressed, o.backgroundPressed)) return false;
        if (!ColorUtil.colorEquals(border, o.border)) return false;
        if (!ColorUtil.colorEquals(borderActive, o.borderActive)) return false;
        if (!ColorUtil.colorEquals(borderPressed, o.borderPressed)) return false;
        if (!ColorUtil.colorEquals(explanationText, o.explanationText)) return false;
        if (!ColorUtil.colorEquals(explanationTextActive, o.explanationTextActive)) return false;
        if (!ColorUtil.colorEquals(explanationTextPressed, o.explanationTextPressed)) return false;
        if (!ColorUtil.colorEquals(themeBackground, o.themeBackground)) return false;
        if (!ColorUtil.colorEquals(themeBackgroundActive, o.themeBackgroundActive)) return false;
        if (!ColorUtil.colorEquals(themeBackgroundPressed, o.themeBackgroundPressed)) return false;
        if (!ColorUtil.colorEquals(themetitleText, o.themetitleText)) return false;
        if (!ColorUtil.colorEquals(themetitleTextActive, o.themetitleTextActive)) return false;
        if (!ColorUtil.colorEquals(themetitleTextPressed, o.themetitleTextPressed)) return false;
        // Reached only when all fifteen comparisons matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, a background of 1L hashes to 1 and seeds 31, while a background of -1L
        // hashes to 0, since its high and low 32-bit halves cancel under XOR, and seeds 0.
        int result = Long.hashCode(background) * 31;
        // Thirteen middle fields go through hashLong with the running result and 31, so their
        // order here determines the final number, and a new field must be inserted in the same
        // place as in equals.
        result = StringBuilderUtils.hashLong(result, 31, backgroundActive);
        result = StringBuilderUtils.hashLong(result, 31, backgroundPressed);
        result = StringBuilderUtils.hashLong(result, 31, border);
        result = StringBuilderUtils.hashLong(result, 31, borderActive);
        result = StringBuilderUtils.hashLong(result, 31, borderPressed);
        result = StringBuilderUtils.hashLong(result, 31, explanationText);
        result = StringBuilderUtils.hashLong(result, 31, explanationTextActive);
        result = StringBuilderUtils.hashLong(result, 31, explanationTextPressed);
        result = StringBuilderUtils.hashLong(result, 31, themeBackground);
        result = StringBuilderUtils.hashLong(result, 31, themeBackgroundActive);
        result = StringBuilderUtils.hashLong(result, 31, themeBackgroundPressed);
        result = StringBuilderUtils.hashLong(result, 31, themetitleText);
        result = StringBuilderUtils.hashLong(result, 31, themetitleTextActive);
        // themetitleTextPressed is added directly without a multiply; a value of -1L would add 0.
        return Long.hashCode(themetitleTextPressed) + result;
    }

    @Override
    public final String toString() {
        // Every color string is produced first, so the builder calls only concatenate prepared
        // text.
        String backgroundString = ColorUtil.colorToString(background);
        String backgroundActiveString = ColorUtil.colorToString(backgroundActive);
        String backgroundPressedString = ColorUtil.colorToString(backgroundPressed);
        String borderString = ColorUtil.colorToString(border);
        String borderActiveString = ColorUtil.colorToString(borderActive);
        String borderPressedString = ColorUtil.colorToString(borderPressed);
        String explanationTextString = ColorUtil.colorToString(explanationText);
        String explanationTextActiveString = ColorUtil.colorToString(explanationTextActive);
        String explanationTextPressedString = ColorUtil.colorToString(explanationTextPressed);
        String themeBackgroundString = ColorUtil.colorToString(themeBackground);
        String themeBackgroundActiveString = ColorUtil.colorToString(themeBackgroundActive);
        String themeBackgroundPressedString = ColorUtil.colorToString(themeBackgroundPressed);
        String themetitleTextString = ColorUtil.colorToString(themetitleText);
        String themetitleTextActiveString = ColorUtil.colorToString(themetitleTextActive);
        String themetitleTextPressedString = ColorUtil.colorToString(themetitleTextPressed);

        // Output begins ThemeSelector(, and each call ends with a label whose value opens the next
        // call, so moving one argument misaligns every later pair.
        StringBuilder builder = StringBuilders.start("ThemeSelector(background=", backgroundString,
                ", backgroundActive=", backgroundActiveString, ", backgroundPressed=");
        StringBuilders.append(builder, backgroundPressedString, ", border=", borderString, ", borderActive=");
        StringBuilders.append(builder, borderActiveString, ", borderPressed=", borderPressedString,
                ", explanationText=");
        StringBuilders.append(builder, explanationTextString, ", explanationTextActive=",
                explanationTextActiveString, ", explanationTextPressed=");
        StringBuilders.append(builder, explanationTextPressedString, ", themeBackground=",
                themeBackgroundString, ", themeBackgroundActive=");
        StringBuilders.append(builder, themeBackgroundActiveString, ", themeBackgroundPressed=",
                themeBackgroundPressedString, ", themetitleText=");
        StringBuilders.append(builder, themetitleTextString, ", themetitleTextActive=",
                themetitleTextActiveString, ", themetitleTextPressed=");
        // finish writes the final value and the closing parenthesis and returns the String.
        return StringBuilders.finish(builder, themetitleTextPressedString, ")");
    }
}
