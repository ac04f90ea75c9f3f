/*
 * Bundles twelve colours, each held as a long, into one immutable value: six roles, each paired
 * with an Active variant. The constructor copies its arguments into final fields, and equals,
 * hashCode and toString then read those fields in the same declaration order. equals and toString
 * go through ColorUtil, while hashCode works on the raw longs. A field that is added or moved has
 * to be reflected in all four members, or the comparison, the hash chain and the text labels drift
 * apart.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class DotAddedColors {

    /**
     * Fields come in pairs, each followed by its Active counterpart; equals, hashCode and toString
     * all rely on this exact sequence.
     */
    public final long dotAnimation;

    public final long dotAnimationActive;

    public final long dotBorderAnimation;

    public final long dotBorderAnimationActive;

    public final long dotBorderDefaultEnd;

    public final long dotBorderDefaultEndActive;

    public final long dotBorderDefaultStart;

    public final long dotBorderDefaultStartActive;

    public final long dotDefaultEnd;

    public final long dotDefaultEndActive;

    public final long dotDefaultStart;

    public final long dotDefaultStartActive;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Same instance: equal without touching any field.
        if (this == obj) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false instead of throwing; since
        // the class is final, no subclass can be on the other side.
        if (!(obj instanceof DotAddedColors)) {
            return false;
        }
        DotAddedColors dotAddedColors = (DotAddedColors) obj;
        // Each colour is compared with ColorUtil.colorEquals in declaration order, and the first
        // mismatch returns false, so later fields are not checked.
        if (!ColorUtil.colorEquals(this.dotAnimation, dotAddedColors.dotAnimation)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotAnimationActive, dotAddedColors.dotAnimationActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderAnimation, dotAddedColors.dotBorderAnimation)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderAnimationActive, dotAddedColors.dotBorderAnimationActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderDefaultEnd, dotAddedColors.dotBorderDefaultEnd)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderDefaultEndActive, dotAddedColors.dotBorderDefaultEndActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderDefaultStart, dotAddedColors.dotBorderDefaultStart)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderDefaultStartActive, dotAddedColors.dotBorderDefaultStartActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotDefaultEnd, dotAddedColors.dotDefaultEnd)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotDefaultEndActive, dotAddedColors.dotDefaultEndActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotDefaultStart, dotAddedColors.dotDefaultStart)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotDefaultStartActive, dotAddedColors.dotDefaultStartActive)) {
            return false;
        }
        // Reached only when all twelve pairs of colours matched.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The hash starts from Long.hashCode of the first field times 31. Ten nested
        // StringBuilderUtils.hashLong calls then fold in the second through eleventh fields,
        // innermost first, each taking the running value, the multiplier 31 and the next field.
        // Long.hashCode of the twelfth field is added last. The nesting depth mirrors field order,
        // so inserting a field means placing a new call at the matching depth.
        return Long.hashCode(this.dotDefaultStartActive) + StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(Long.hashCode(this.dotAnimation) * 31, 31, this.dotAnimationActive), 31, this.dotBorderAnimation), 31, this.dotBorderAnimationActive), 31, this.dotBorderDefaultEnd), 31, this.dotBorderDefaultEndActive), 31, this.dotBorderDefaultStart), 31, this.dotBorderDefaultStartActive), 31, this.dotDefaultEnd), 31, this.dotDefaultEndActive), 31, this.dotDefaultStart);
    }

    @Override // java.lang.Object
    public String toString() {
        // Every colour is turned into text first, in declaration order, so the builder calls below
        // only join ready strings.
        String dotAnimationText = ColorUtil.colorToString(this.dotAnimation);
        String dotAnimationActiveText = ColorUtil.colorToString(this.dotAnimationActive);
        String dotBorderAnimationText = ColorUtil.colorToString(this.dotBorderAnimation);
        String dotBorderAnimationActiveText = ColorUtil.colorToString(this.dotBorderAnimationActive);
        String dotBorderDefaultEndText = ColorUtil.colorToString(this.dotBorderDefaultEnd);
        String dotBorderDefaultEndActiveText = ColorUtil.colorToString(this.dotBorderDefaultEndActive);
        String dotBorderDefaultStartText = ColorUtil.colorToString(this.dotBorderDefaultStart);
        String dotBorderDefaultStartActiveText = ColorUtil.colorToString(this.dotBorderDefaultStartActive);
        String dotDefaultEndText = ColorUtil.colorToString(this.dotDefaultEnd);
        String dotDefaultEndActiveText = ColorUtil.colorToString(this.dotDefaultEndActive);
        String dotDefaultStartText = ColorUtil.colorToString(this.dotDefaultStart);
        String dotDefaultStartActiveText = ColorUtil.colorToString(this.dotDefaultStartActive);
        // Each label literal ends with the name of the next field. The following append call
        // then supplies that field's value, so labels and values must stay in step.
        StringBuilder builder = StringBuilders.start("DotAdded(dotAnimation=", dotAnimationText, ", dotAnimationActive=", dotAnimationActiveText, ", dotBorderAnimation=");
        StringBuilders.append(builder, dotBorderAnimationText, ", dotBorderAnimationActive=", dotBorderAnimationActiveText, ", dotBorderDefaultEnd=");
        StringBuilders.append(builder, dotBorderDefaultEndText, ", dotBorderDefaultEndActive=", dotBorderDefaultEndActiveText, ", dotBorderDefaultStart=");
        StringBuilders.append(builder, dotBorderDefaultStartText, ", dotBorderDefaultStartActive=", dotBorderDefaultStartActiveText, ", dotDefaultEnd=");
        StringBuilders.append(builder, dotDefaultEndText, ", dotDefaultEndActive=", dotDefaultEndActiveText, ", dotDefaultStart=");
        // The closing call takes the last pair plus the closing parenthesis, giving text shaped
        // like DotAdded(dotAnimation=..., dotAnimationActive=..., ..., dotDefaultStartActive=...).
        return StringBuilders.finish(builder, dotDefaultStartText, ", dotDefaultStartActive=", dotDefaultStartActiveText, ")");
    }

    /**
     * Arguments are stored positionally with no checks, so any long is accepted; because all
     * twelve share the type long, swapped arguments still compile.
     */
    public DotAddedColors(long dotAnimation, long dotAnimationActive, long dotBorderAnimation, long dotBorderAnimationActive, long dotBorderDefaultEnd, long dotBorderDefaultEndActive, long dotBorderDefaultStart, long dotBorderDefaultStartActive, long dotDefaultEnd, long dotDefaultEndActive, long dotDefaultStart, long dotDefaultStartActive) {
        this.dotAnimation = dotAnimation;
        this.dotAnimationActive = dotAnimationActive;
        this.dotBorderAnimation = dotBorderAnimation;
        this.dotBorderAnimationActive = dotBorderAnimationActive;
        this.dotBorderDefaultEnd = dotBorderDefaultEnd;
        this.dotBorderDefaultEndActive = dotBorderDefaultEndActive;
        this.dotBorderDefaultStart = dotBorderDefaultStart;
        this.dotBorderDefaultStartActive = dotBorderDefaultStartActive;
        this.dotDefaultEnd = dotDefaultEnd;
        this.dotDefaultEndActive = dotDefaultEndActive;
        this.dotDefaultStart = dotDefaultStart;
        this.dotDefaultStartActive = dotDefaultStartActive;
    }
}
