/*
 * Holds seven immutable long values that ColorUtil handles as colors: one background and six
 * borders. All values are set once in the constructor. The equals, hashCode and toString methods
 * each step through the fields in declaration order, and each stops or prints in that order.
 * Keeping those three methods and the constructor aligned is what keeps equal instances hashing
 * alike.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class SpinnerColors {
    public final long background;

    public final long blueBorder;

    public final long brownBorder;

    public final long greenBorder;

    public final long halfCircleBorder;

    public final long purpleBorder;

    public final long yellowBorder;

    /**
     * Seven long parameters in field order; because every type is the same, the compiler cannot
     * catch two border values given in the wrong order.
     */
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

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A null argument or any other type fails instanceof, and final prevents subclasses from
        // breaking symmetry.
        if (!(other instanceof SpinnerColors)) return false;
        SpinnerColors o = (SpinnerColors)other;
        // Fields are compared one by one with ColorUtil.colorEquals, and the method returns false
        // on the first difference.
        if (!ColorUtil.colorEquals(background, o.background)) return false;
        if (!ColorUtil.colorEquals(blueBorder, o.blueBorder)) return false;
        if (!ColorUtil.colorEquals(brownBorder, o.brownBorder)) return false;
        if (!ColorUtil.colorEquals(greenBorder, o.greenBorder)) return false;
        if (!ColorUtil.colorEquals(halfCircleBorder, o.halfCircleBorder)) return false;
        if (!ColorUtil.colorEquals(purpleBorder, o.purpleBorder)) return false;
        if (!ColorUtil.colorEquals(yellowBorder, o.yellowBorder)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash from background; for example, 10L hashes to 10 and seeds 310, with int
        // overflow wrapping silently on larger values.
        int result = Long.hashCode(background) * 31;
        // Each of the five middle borders goes through hashLong with the running result, so their
        // order here determines the final value.
        result = StringBuilderUtils.hashLong(result, 31, blueBorder);
        result = StringBuilderUtils.hashLong(result, 31, brownBorder);
        result = StringBuilderUtils.hashLong(result, 31, greenBorder);
        result = StringBuilderUtils.hashLong(result, 31, halfCircleBorder);
        result = StringBuilderUtils.hashLong(result, 31, purpleBorder);
        // yellowBorder is added last and unmultiplied.
        return Long.hashCode(yellowBorder) + result;
    }

    @Override
    public final String toString() {
        String backgroundString = ColorUtil.colorToString(background);
        String blueBorderString = ColorUtil.colorToString(blueBorder);
        String brownBorderString = ColorUtil.colorToString(brownBorder);
        String greenBorderString = ColorUtil.colorToString(greenBorder);
        String halfCircleBorderString = ColorUtil.colorToString(halfCircleBorder);
        String purpleBorderString = ColorUtil.colorToString(purpleBorder);
        String yellowBorderString = ColorUtil.colorToString(yellowBorder);

        // Output starts Spinner( and alternates labels and values across the chained calls, so
        // every label ends a call and its value opens the next.
        StringBuilder builder = StringBuilders.start("Spinner(background=", backgroundString, ", blueBorder=",
                blueBorderString, ", brownBorder=");
        StringBuilders.append(builder, brownBorderString, ", greenBorder=", greenBorderString,
                ", halfCircleBorder=");
        StringBuilders.append(builder, halfCircleBorderString, ", purpleBorder=", purpleBorderString,
                ", yellowBorder=");
        return StringBuilders.finish(builder, yellowBorderString, ")");
    }
}
