package app.theme;

import graphics.ColorUtil;
import strings.LastValueAppender;
import text.ObjectStringStarter;
import util.DataClassUtils;

/**
 * Immutable theme selector colors. Background, border, explanation text, theme background and
 * theme title text each have a rest, active and pressed state, making fifteen fields.
 */
public final class ThemeSelectorColors {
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
     * Parameters come in groups of three, in rest, active, pressed order. Callers passing
     * positional longs get no type check against swapping them.
     */
    public ThemeSelectorColors(long background, long backgroundActive, long backgroundPressed, long border,
            long borderActive, long borderPressed, long explanationText, long explanationTextActive,
            long explanationTextPressed, long themeBackground, long themeBackgroundActive,
            long themeBackgroundPressed, long themetitleText, long themetitleTextActive,
            long themetitleTextPressed) {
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

    /**
     * All fifteen colors must match under ColorUtil.equal. A null or foreign argument yields
     * false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ThemeSelectorColors)) return false;
        ThemeSelectorColors o = (ThemeSelectorColors)other;
        if (!ColorUtil.equal(background, o.background)) return false;
        if (!ColorUtil.equal(backgroundActive, o.backgroundActive)) return false;
        if (!ColorUtil.equal(backgroundPressed, o.backgroundPressed)) return false;
        if (!ColorUtil.equal(border, o.border)) return false;
        if (!ColorUtil.equal(borderActive, o.borderActive)) return false;
        if (!ColorUtil.equal(borderPressed, o.borderPressed)) return false;
        if (!ColorUtil.equal(explanationText, o.explanationText)) return false;
        if (!ColorUtil.equal(explanationTextActive, o.explanationTextActive)) return false;
        if (!ColorUtil.equal(explanationTextPressed, o.explanationTextPressed)) return false;
        if (!ColorUtil.equal(themeBackground, o.themeBackground)) return false;
        if (!ColorUtil.equal(themeBackgroundActive, o.themeBackgroundActive)) return false;
        if (!ColorUtil.equal(themeBackgroundPressed, o.themeBackgroundPressed)) return false;
        if (!ColorUtil.equal(themetitleText, o.themetitleText)) return false;
        if (!ColorUtil.equal(themetitleTextActive, o.themetitleTextActive)) return false;
        if (!ColorUtil.equal(themetitleTextPressed, o.themetitleTextPressed)) return false;
        return true;
    }

    /**
     * Folds in exactly the fields equals compares, in declaration order, which keeps equal objects
     * hashing equally.
     */
    @Override
    public final int hashCode() {
        // The color hash seed is read but not used.
        int h = ColorUtil.hashSeed;
        // The first field times 31 seeds the chain, and the last is added without a multiply.
        // Reordering fields changes every hash value.
        int result = Long.hashCode(background) * 31;
        result = DataClassUtils.combineHash(result, 31, backgroundActive);
        result = DataClassUtils.combineHash(result, 31, backgroundPressed);
        result = DataClassUtils.combineHash(result, 31, border);
        result = DataClassUtils.combineHash(result, 31, borderActive);
        result = DataClassUtils.combineHash(result, 31, borderPressed);
        result = DataClassUtils.combineHash(result, 31, explanationText);
        result = DataClassUtils.combineHash(result, 31, explanationTextActive);
        result = DataClassUtils.combineHash(result, 31, explanationTextPressed);
        result = DataClassUtils.combineHash(result, 31, themeBackground);
        result = DataClassUtils.combineHash(result, 31, themeBackgroundActive);
        result = DataClassUtils.combineHash(result, 31, themeBackgroundPressed);
        result = DataClassUtils.combineHash(result, 31, themetitleText);
        result = DataClassUtils.combineHash(result, 31, themetitleTextActive);
        return Long.hashCode(themetitleTextPressed) + result;
    }

    /**
     * Prints "ThemeSelector(...)" with hex colors. The label drops the "Colors" suffix.
     */
    @Override
    public final String toString() {
        String backgroundString = ColorUtil.toHexString(background);
        String backgroundActiveString = ColorUtil.toHexString(backgroundActive);
        String backgroundPressedString = ColorUtil.toHexString(backgroundPressed);
        String borderString = ColorUtil.toHexString(border);
        String borderActiveString = ColorUtil.toHexString(borderActive);
        String borderPressedString = ColorUtil.toHexString(borderPressed);
        String explanationTextString = ColorUtil.toHexString(explanationText);
        String explanationTextActiveString = ColorUtil.toHexString(explanationTextActive);
        String explanationTextPressedString = ColorUtil.toHexString(explanationTextPressed);
        String themeBackgroundString = ColorUtil.toHexString(themeBackground);
        String themeBackgroundActiveString = ColorUtil.toHexString(themeBackgroundActive);
        String themeBackgroundPressedString = ColorUtil.toHexString(themeBackgroundPressed);
        String themetitleTextString = ColorUtil.toHexString(themetitleText);
        String themetitleTextActiveString = ColorUtil.toHexString(themetitleTextActive);
        String themetitleTextPressedString = ColorUtil.toHexString(themetitleTextPressed);

        // Every helper call carries the value for the previous label and ends with the next label.
        // Inserting a field means splitting a label-and-value pair across two calls.
        StringBuilder builder = ObjectStringStarter.start("ThemeSelector(background=", backgroundString,
                ", backgroundActive=", backgroundActiveString, ", backgroundPressed=");
        DataClassUtils.appendFields(builder, backgroundPressedString, ", border=", borderString, ", borderActive=");
        DataClassUtils.appendFields(builder, borderActiveString, ", borderPressed=", borderPressedString,
                ", explanationText=");
        DataClassUtils.appendFields(builder, explanationTextString, ", explanationTextActive=",
                explanationTextActiveString, ", explanationTextPressed=");
        DataClassUtils.appendFields(builder, explanationTextPressedString, ", themeBackground=",
                themeBackgroundString, ", themeBackgroundActive=");
        DataClassUtils.appendFields(builder, themeBackgroundActiveString, ", themeBackgroundPressed=",
                themeBackgroundPressedString, ", themetitleText=");
        DataClassUtils.appendFields(builder, themetitleTextString, ", themetitleTextActive=",
                themetitleTextActiveString, ", themetitleTextPressed=");
        // Appends the final value and the closing parenthesis and returns the string.
        return LastValueAppender.appendLast(builder, themetitleTextPressedString, ")");
    }
}
