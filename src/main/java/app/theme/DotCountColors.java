/*
 * Holds sixteen colours as longs in one immutable value. There are eight roles: dots in plain, big
 * and not-visible forms, dot borders in plain and big forms, and number text in plain, big and
 * not-visible forms, each paired with an Active variant. Values arrive through the constructor in
 * positional order and never change afterwards. equals compares them through ColorUtil, hashCode
 * mixes the raw longs, and toString renders them through ColorUtil and StringBuilders, with all
 * three walking the fields in declaration order.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class DotCountColors {

    /**
     * Fields run as a value followed by its Active value; the first ten share names and order with
     * DotEmptyColors, and the last six cover number text.
     */
    public final long dot;

    public final long dotActive;

    public final long dotBig;

    public final long dotBigActive;

    public final long dotBorder;

    public final long dotBorderActive;

    public final long dotBorderBig;

    public final long dotBorderBigActive;

    public final long dotNotvisible;

    public final long dotNotvisibleActive;

    public final long numberText;

    public final long numberTextActive;

    public final long numberTextBig;

    public final long numberTextBigActive;

    public final long numberTextNotvisible;

    public final long numberTextNotvisibleActive;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // A reference to itself is equal at once, skipping sixteen comparisons.
        if (this == obj) {
            return true;
        }
        // This check rejects null and every other type, DotEmptyColors included, even when its ten
        // shared fields hold the same colours.
        if (!(obj instanceof DotCountColors)) {
            return false;
        }
        DotCountColors dotCountColors = (DotCountColors) obj;
        // Comparison stops at the first colour that ColorUtil.colorEquals reports as different,
        // and fields later in the list are then never read.
        if (!ColorUtil.colorEquals(this.dot, dotCountColors.dot)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotActive, dotCountColors.dotActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBig, dotCountColors.dotBig)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBigActive, dotCountColors.dotBigActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorder, dotCountColors.dotBorder)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderActive, dotCountColors.dotBorderActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderBig, dotCountColors.dotBorderBig)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderBigActive, dotCountColors.dotBorderBigActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotNotvisible, dotCountColors.dotNotvisible)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotNotvisibleActive, dotCountColors.dotNotvisibleActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.numberText, dotCountColors.numberText)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.numberTextActive, dotCountColors.numberTextActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.numberTextBig, dotCountColors.numberTextBig)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.numberTextBigActive, dotCountColors.numberTextBigActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.numberTextNotvisible, dotCountColors.numberTextNotvisible)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.numberTextNotvisibleActive, dotCountColors.numberTextNotvisibleActive)) {
            return false;
        }
        // Returned only after all sixteen colours matched.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Long.hashCode(dot) times 31 seeds the chain. Fourteen StringBuilderUtils.hashLong calls,
        // innermost first, fold in dotActive through numberTextNotvisible with multiplier 31, and
        // Long.hashCode(numberTextNotvisibleActive) is added outside the chain. For a long that
        // fits in 32 bits, such as 5, Long.hashCode returns it unchanged because the high word
        // XORed in is zero.
        return Long.hashCode(this.numberTextNotvisibleActive) + StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(Long.hashCode(this.dot) * 31, 31, this.dotActive), 31, this.dotBig), 31, this.dotBigActive), 31, this.dotBorder), 31, this.dotBorderActive), 31, this.dotBorderBig), 31, this.dotBorderBigActive), 31, this.dotNotvisible), 31, this.dotNotvisibleActive), 31, this.numberText), 31, this.numberTextActive), 31, this.numberTextBig), 31, this.numberTextBigActive), 31, this.numberTextNotvisible);
    }

    @Override // java.lang.Object
    public String toString() {
        // Sixteen conversions happen before any text is joined, so each colour is formatted
        // exactly once per call.
        String dotText = ColorUtil.colorToString(this.dot);
        String dotActiveText = ColorUtil.colorToString(this.dotActive);
        String dotBigText = ColorUtil.colorToString(this.dotBig);
        String dotBigActiveText = ColorUtil.colorToString(this.dotBigActive);
        String dotBorderText = ColorUtil.colorToString(this.dotBorder);
        String dotBorderActiveText = ColorUtil.colorToString(this.dotBorderActive);
        String dotBorderBigText = ColorUtil.colorToString(this.dotBorderBig);
        String dotBorderBigActiveText = ColorUtil.colorToString(this.dotBorderBigActive);
        String dotNotvisibleText = ColorUtil.colorToString(this.dotNotvisible);
        String dotNotvisibleActiveText = ColorUtil.colorToString(this.dotNotvisibleActive);
        String numberTextText = ColorUtil.colorToString(this.numberText);
        String numberTextActiveText = ColorUtil.colorToString(this.numberTextActive);
        String numberTextBigText = ColorUtil.colorToString(this.numberTextBig);
        String numberTextBigActiveText = ColorUtil.colorToString(this.numberTextBigActive);
        String numberTextNotvisibleText = ColorUtil.colorToString(this.numberTextNotvisible);
        String numberTextNotvisibleActiveText = ColorUtil.colorToString(this.numberTextNotvisibleActive);
        // Each label ends with the next field's name, whose value comes as the first argument of
        // the following append. Moving a field means editing two adjacent calls.
        StringBuilder builder = StringBuilders.start("DotCount(dot=", dotText, ", dotActive=", dotActiveText, ", dotBig=");
        StringBuilders.append(builder, dotBigText, ", dotBigActive=", dotBigActiveText, ", dotBorder=");
        StringBuilders.append(builder, dotBorderText, ", dotBorderActive=", dotBorderActiveText, ", dotBorderBig=");
        StringBuilders.append(builder, dotBorderBigText, ", dotBorderBigActive=", dotBorderBigActiveText, ", dotNotvisible=");
        StringBuilders.append(builder, dotNotvisibleText, ", dotNotvisibleActive=", dotNotvisibleActiveText, ", numberText=");
        StringBuilders.append(builder, numberTextText, ", numberTextActive=", numberTextActiveText, ", numberTextBig=");
        StringBuilders.append(builder, numberTextBigText, ", numberTextBigActive=", numberTextBigActiveText, ", numberTextNotvisible=");
        // The last call adds the final pair and the closing parenthesis, producing
        // DotCount(dot=..., dotActive=..., ..., numberTextNotvisibleActive=...).
        return StringBuilders.finish(builder, numberTextNotvisibleText, ", numberTextNotvisibleActive=", numberTextNotvisibleActiveText, ")");
    }

    /**
     * Sixteen long parameters are stored in the order given, without validation. The compiler
     * cannot flag two swapped colours, so callers must match this exact sequence.
     */
    public DotCountColors(long dot, long dotActive, long dotBig, long dotBigActive, long dotBorder, long dotBorderActive, long dotBorderBig, long dotBorderBigActive, long dotNotvisible, long dotNotvisibleActive, long numberText, long numberTextActive, long numberTextBig, long numberTextBigActive, long numberTextNotvisible, long numberTextNotvisibleActive) {
        this.dot = dot;
        this.dotActive = dotActive;
        this.dotBig = dotBig;
        this.dotBigActive = dotBigActive;
        this.dotBorder = dotBorder;
        this.dotBorderActive = dotBorderActive;
        this.dotBorderBig = dotBorderBig;
        this.dotBorderBigActive = dotBorderBigActive;
        this.dotNotvisible = dotNotvisible;
        this.dotNotvisibleActive = dotNotvisibleActive;
        this.numberText = numberText;
        this.numberTextActive = numberTextActive;
        this.numberTextBig = numberTextBig;
        this.numberTextBigActive = numberTextBigActive;
        this.numberTextNotvisible = numberTextNotvisible;
        this.numberTextNotvisibleActive = numberTextNotvisibleActive;
    }
}
