package app.theme;

import graphics.ColorUtil;
import strings.LastValueAppender;
import text.ObjectStringStarter;
import util.DataClassUtils;

/**
 * Immutable spinner colors: a background, five named border colors and a half-circle border.
 */
public final class SpinnerColors {
    public final long background;

    public final long blueBorder;

    public final long brownBorder;

    public final long greenBorder;

    public final long halfCircleBorder;

    public final long purpleBorder;

    public final long yellowBorder;

    public SpinnerColors(long background, long blueBorder, long brownBorder, long greenBorder, long halfCircleBorder,
            long purpleBorder, long yellowBorder) {
        this.background = background;
        this.blueBorder = blueBorder;
        this.brownBorder = brownBorder;
        this.greenBorder = greenBorder;
        this.halfCircleBorder = halfCircleBorder;
        this.purpleBorder = purpleBorder;
        this.yellowBorder = yellowBorder;
    }

    /**
     * Equal only when all seven colors match under ColorUtil.equal. The first mismatch returns
     * false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpinnerColors)) return false;
        SpinnerColors o = (SpinnerColors)other;
        if (!ColorUtil.equal(background, o.background)) return false;
        if (!ColorUtil.equal(blueBorder, o.blueBorder)) return false;
        if (!ColorUtil.equal(brownBorder, o.brownBorder)) return false;
        if (!ColorUtil.equal(greenBorder, o.greenBorder)) return false;
        if (!ColorUtil.equal(halfCircleBorder, o.halfCircleBorder)) return false;
        if (!ColorUtil.equal(purpleBorder, o.purpleBorder)) return false;
        if (!ColorUtil.equal(yellowBorder, o.yellowBorder)) return false;
        return true;
    }

    /**
     * Uses the same seven fields as equals, in declaration order, so the hash stays consistent
     * with equality.
     */
    @Override
    public final int hashCode() {
        // The color hash seed is read but not used.
        int h = ColorUtil.hashSeed;
        // The first field times 31 starts the chain, and the last field is added without a
        // multiply.
        int result = Long.hashCode(background) * 31;
        result = DataClassUtils.combineHash(result, 31, blueBorder);
        result = DataClassUtils.combineHash(result, 31, brownBorder);
        result = DataClassUtils.combineHash(result, 31, greenBorder);
        result = DataClassUtils.combineHash(result, 31, halfCircleBorder);
        result = DataClassUtils.combineHash(result, 31, purpleBorder);
        return Long.hashCode(yellowBorder) + result;
    }

    /**
     * Prints "Spinner(...)" with hex colors. Each label is passed in the call before its value.
     */
    @Override
    public final String toString() {
        String backgroundString = ColorUtil.toHexString(background);
        String blueBorderString = ColorUtil.toHexString(blueBorder);
        String brownBorderString = ColorUtil.toHexString(brownBorder);
        String greenBorderString = ColorUtil.toHexString(greenBorder);
        String halfCircleBorderString = ColorUtil.toHexString(halfCircleBorder);
        String purpleBorderString = ColorUtil.toHexString(purpleBorder);
        String yellowBorderString = ColorUtil.toHexString(yellowBorder);

        StringBuilder builder = ObjectStringStarter.start("Spinner(background=", backgroundString, ", blueBorder=",
                blueBorderString, ", brownBorder=");
        DataClassUtils.appendFields(builder, brownBorderString, ", greenBorder=", greenBorderString,
                ", halfCircleBorder=");
        DataClassUtils.appendFields(builder, halfCircleBorderString, ", purpleBorder=", purpleBorderString,
                ", yellowBorder=");
        // Closes the string with the last value and a parenthesis.
        return LastValueAppender.appendLast(builder, yellowBorderString, ")");
    }
}
