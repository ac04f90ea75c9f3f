/*
 * Keeps seven colours as longs in an immutable value: a background, a delimiter, a focus outline,
 * an overlay background and three text shades. The constructor fixes them, and equals, hashCode
 * and toString each read them in declaration order. equals and toString go through ColorUtil,
 * while hashCode uses the raw longs.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class GlobalColors {

    public final long background;

    public final long delimiter;

    public final long focusVisibleOutline;

    public final long overlayBackground;

    public final long text;

    public final long textSecondary;

    public final long textTertiary;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Identity check first; it needs no field reads.
        if (this == obj) {
            return true;
        }
        // Null and objects of any other type fail here.
        if (!(obj instanceof GlobalColors)) {
            return false;
        }
        GlobalColors globalColors = (GlobalColors) obj;
        // Seven ColorUtil.colorEquals checks run in field order, each returning false on a
        // mismatch.
        if (!ColorUtil.colorEquals(this.background, globalColors.background)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.delimiter, globalColors.delimiter)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.focusVisibleOutline, globalColors.focusVisibleOutline)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.overlayBackground, globalColors.overlayBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.text, globalColors.text)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.textSecondary, globalColors.textSecondary)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.textTertiary, globalColors.textTertiary)) {
            return false;
        }
        // Reached only when all seven colours matched.
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Seeded with Long.hashCode(background) * 31. Five StringBuilderUtils.hashLong calls then
        // fold in delimiter through textSecondary with multiplier 31, and
        // Long.hashCode(textTertiary) is added outside the chain.
        return Long.hashCode(this.textTertiary) + StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(Long.hashCode(this.background) * 31, 31, this.delimiter), 31, this.focusVisibleOutline), 31, this.overlayBackground), 31, this.text), 31, this.textSecondary);
    }

    @Override // java.lang.Object
    public String toString() {
        // Each colour is formatted once before joining.
        String backgroundText = ColorUtil.colorToString(this.background);
        String delimiterText = ColorUtil.colorToString(this.delimiter);
        String focusVisibleOutlineText = ColorUtil.colorToString(this.focusVisibleOutline);
        String overlayBackgroundText = ColorUtil.colorToString(this.overlayBackground);
        String textText = ColorUtil.colorToString(this.text);
        String textSecondaryText = ColorUtil.colorToString(this.textSecondary);
        String textTertiaryText = ColorUtil.colorToString(this.textTertiary);
        // start carries the first two fields and the label of the third; the two appends each add
        // two more values and the next label.
        StringBuilder builder = StringBuilders.start("Global(background=", backgroundText, ", delimiter=", delimiterText, ", focusVisibleOutline=");
        StringBuilders.append(builder, focusVisibleOutlineText, ", overlayBackground=", overlayBackgroundText, ", text=");
        StringBuilders.append(builder, textText, ", textSecondary=", textSecondaryText, ", textTertiary=");
        // With an odd number of fields, the last one is finished with StringBuilders.finish and a
        // single value instead of a pair.
        return StringBuilders.finish(builder, textTertiaryText, ")");
    }

    /**
     * Stores the seven arguments as given; no colour is checked.
     */
    public GlobalColors(long background, long delimiter, long focusVisibleOutline, long overlayBackground, long text, long textSecondary, long textTertiary) {
        this.background = background;
        this.delimiter = delimiter;
        this.focusVisibleOutline = focusVisibleOutline;
        this.overlayBackground = overlayBackground;
        this.text = text;
        this.textSecondary = textSecondary;
        this.textTertiary = textTertiary;
    }
}
