/*
 * Groups ten colours, stored as longs, into an immutable value: five dot roles in plain, big,
 * border, big border and not-visible forms, each with an Active variant. Its fields repeat the
 * first ten of DotCountColors by name and order, yet the two types never compare equal, because
 * each equals requires its own class. equals, hashCode and toString all read the fields in
 * declaration order.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class DotEmptyColors {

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

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Identity short-circuit before any field is read.
        if (this == obj) {
            return true;
        }
        // Also handles null: instanceof yields false, so the method returns false.
        if (!(obj instanceof DotEmptyColors)) {
            return false;
        }
        DotEmptyColors dotEmptyColors = (DotEmptyColors) obj;
        // Ten ColorUtil.colorEquals checks follow in declaration order, and the first failure ends
        // the method.
        if (!ColorUtil.colorEquals(this.dot, dotEmptyColors.dot)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotActive, dotEmptyColors.dotActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBig, dotEmptyColors.dotBig)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBigActive, dotEmptyColors.dotBigActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorder, dotEmptyColors.dotBorder)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderActive, dotEmptyColors.dotBorderActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderBig, dotEmptyColors.dotBorderBig)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotBorderBigActive, dotEmptyColors.dotBorderBigActive)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotNotvisible, dotEmptyColors.dotNotvisible)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.dotNotvisibleActive, dotEmptyColors.dotNotvisibleActive)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Long.hashCode(dot) * 31 starts the chain. Eight nested StringBuilderUtils.hashLong calls
        // add dotActive through dotNotvisible with multiplier 31, and
        // Long.hashCode(dotNotvisibleActive) is summed last, so each field sits at a depth
        // matching its position.
        return Long.hashCode(this.dotNotvisibleActive) + StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(Long.hashCode(this.dot) * 31, 31, this.dotActive), 31, this.dotBig), 31, this.dotBigActive), 31, this.dotBorder), 31, this.dotBorderActive), 31, this.dotBorderBig), 31, this.dotBorderBigActive), 31, this.dotNotvisible);
    }

    @Override // java.lang.Object
    public String toString() {
        // Colours are formatted once each, up front, and only then concatenated.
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
        // Every label names the field whose text is the next argument: start covers dot and
        // dotActive and opens the dotBig label, and each append continues with two more values.
        StringBuilder builder = StringBuilders.start("DotEmpty(dot=", dotText, ", dotActive=", dotActiveText, ", dotBig=");
        StringBuilders.append(builder, dotBigText, ", dotBigActive=", dotBigActiveText, ", dotBorder=");
        StringBuilders.append(builder, dotBorderText, ", dotBorderActive=", dotBorderActiveText, ", dotBorderBig=");
        StringBuilders.append(builder, dotBorderBigText, ", dotBorderBigActive=", dotBorderBigActiveText, ", dotNotvisible=");
        // Ends with the tenth value and the closing parenthesis, for example DotEmpty(dot=...,
        // ..., dotNotvisibleActive=...).
        return StringBuilders.finish(builder, dotNotvisibleText, ", dotNotvisibleActive=", dotNotvisibleActiveText, ")");
    }

    /**
     * Ten positional longs are stored unchecked, in declaration order.
     */
    public DotEmptyColors(long dot, long dotActive, long dotBig, long dotBigActive, long dotBorder, long dotBorderActive, long dotBorderBig, long dotBorderBigActive, long dotNotvisible, long dotNotvisibleActive) {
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
    }
}
