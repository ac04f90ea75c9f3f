/*
 * Holds 13 immutable long colors for a toggle: label text, switch and toggle, each in base,
 * active, active-disabled and disabled forms, plus a toggle border. The constructor, equals,
 * hashCode and toString each touch all 13 fields, but they do not all visit toggleBorder and
 * toggleDisabled in the same order. That difference has no effect on the result of equals, because
 * every check there must pass. In hashCode, it only decides which number comes out.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;

public final class ToggleColors {
    public final long labelText;
    public final long labelTextActive;
    public final long labelTextActiveDisabled;
    public final long labelTextDisabled;
    /**
     * Named switchBase because switch is a Java keyword; toString still prints it under the label
     * switch.
     */
    public final long switchBase;
    public final long switchActive;
    public final long switchActiveDisabled;
    public final long switchDisabled;
    public final long toggle;
    public final long toggleActive;
    public final long toggleActiveDisabled;
    public final long toggleDisabled;
    /**
     * toggleBorder is the last constructor argument and the final directly added term of hashCode,
     * while equals checks it before toggleDisabled.
     */
    public final long toggleBorder;


    /**
     * Thirteen positional longs stored without checks. Here toggleDisabled comes before
     * toggleBorder, and since both are longs, swapping them at a call site compiles silently.
     */
    public ToggleColors(
        long labelText, long labelTextActive, long labelTextActiveDisabled, long labelTextDisabled,
        long switchBase, long switchActive, long switchActiveDisabled, long switchDisabled,
        long toggle, long toggleActive, long toggleActiveDisabled, long toggleDisabled, long toggleBorder
    ) {
        this.labelText = labelText;
        this.labelTextActive = labelTextActive;
        this.labelTextActiveDisabled = labelTextActiveDisabled;
        this.labelTextDisabled = labelTextDisabled;
        this.switchBase = switchBase;
        this.switchActive = switchActive;
        this.switchActiveDisabled = switchActiveDisabled;
        this.switchDisabled = switchDisabled;
        this.toggle = toggle;
        this.toggleActive = toggleActive;
        this.toggleActiveDisabled = toggleActiveDisabled;
        // Assigns toggleBorder before toggleDisabled, the reverse of the parameter list. Each line
        // is a plain store of its own parameter, so this order has no effect.
        this.toggleBorder = toggleBorder;
        this.toggleDisabled = toggleDisabled;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ToggleColors)) return false;
        ToggleColors colors = (ToggleColors) other;
        if (!ColorUtil.colorEquals(this.labelText, colors.labelText)) return false;
        if (!ColorUtil.colorEquals(this.labelTextActive, colors.labelTextActive)) return false;
        if (!ColorUtil.colorEquals(this.labelTextActiveDisabled, colors.labelTextActiveDisabled)) return false;
        if (!ColorUtil.colorEquals(this.labelTextDisabled, colors.labelTextDisabled)) return false;
        if (!ColorUtil.colorEquals(this.switchBase, colors.switchBase)) return false;
        if (!ColorUtil.colorEquals(this.switchActive, colors.switchActive)) return false;
        if (!ColorUtil.colorEquals(this.switchActiveDisabled, colors.switchActiveDisabled)) return false;
        if (!ColorUtil.colorEquals(this.switchDisabled, colors.switchDisabled)) return false;
        if (!ColorUtil.colorEquals(this.toggle, colors.toggle)) return false;
        if (!ColorUtil.colorEquals(this.toggleActive, colors.toggleActive)) return false;
        if (!ColorUtil.colorEquals(this.toggleActiveDisabled, colors.toggleActiveDisabled)) return false;
        // toggleBorder is compared before toggleDisabled here, unlike in hashCode and toString.
        // Because every check must pass, the result is the same either way.
        if (!ColorUtil.colorEquals(this.toggleBorder, colors.toggleBorder)) return false;
        if (!ColorUtil.colorEquals(this.toggleDisabled, colors.toggleDisabled)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts with Long.hashCode(labelText) * 31, for example 5 * 31 = 155 for a labelText of
        // 5. It then feeds labelTextActive through toggleDisabled into StringBuilderUtils.hashLong
        // with 31, in field order.
        int result = Long.hashCode(this.labelText) * 31;
        result = StringBuilderUtils.hashLong(result, 31, this.labelTextActive);
        result = StringBuilderUtils.hashLong(result, 31, this.labelTextActiveDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.labelTextDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.switchBase);
        result = StringBuilderUtils.hashLong(result, 31, this.switchActive);
        result = StringBuilderUtils.hashLong(result, 31, this.switchActiveDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.switchDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.toggle);
        result = StringBuilderUtils.hashLong(result, 31, this.toggleActive);
        result = StringBuilderUtils.hashLong(result, 31, this.toggleActiveDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.toggleDisabled);
        // toggleBorder is added directly as the final term, after toggleDisabled has gone through
        // hashLong.
        return Long.hashCode(this.toggleBorder) + result;
    }

    @Override
    public final String toString() {
        String labelTextString = ColorUtil.colorToString(this.labelText);
        String labelTextActiveString = ColorUtil.colorToString(this.labelTextActive);
        String labelTextActiveDisabledString = ColorUtil.colorToString(this.labelTextActiveDisabled);
        String labelTextDisabledString = ColorUtil.colorToString(this.labelTextDisabled);
        String switchBaseString = ColorUtil.colorToString(this.switchBase);
        String switchActiveString = ColorUtil.colorToString(this.switchActive);
        String switchActiveDisabledString = ColorUtil.colorToString(this.switchActiveDisabled);
        String switchDisabledString = ColorUtil.colorToString(this.switchDisabled);
        String toggleString = ColorUtil.colorToString(this.toggle);
        String toggleActiveString = ColorUtil.colorToString(this.toggleActive);
        String toggleActiveDisabledString = ColorUtil.colorToString(this.toggleActiveDisabled);
        String toggleDisabledString = ColorUtil.colorToString(this.toggleDisabled);
        String toggleBorderString = ColorUtil.colorToString(this.toggleBorder);
        // The labels match the field names except for switchBase, which is printed as switch,
        // under a Toggle prefix. Each value is formatted by ColorUtil.colorToString.
        return "Toggle(" + "labelText=" + labelTextString + ", labelTextActive=" + labelTextActiveString + ", labelTextActiveDisabled=" + labelTextActiveDisabledString + ", labelTextDisabled=" + labelTextDisabledString + ", switch=" + switchBaseString + ", switchActive=" + switchActiveString + ", switchActiveDisabled=" + switchActiveDisabledString + ", switchDisabled=" + switchDisabledString + ", toggle=" + toggleString + ", toggleActive=" + toggleActiveString + ", toggleActiveDisabled=" + toggleActiveDisabledString + ", toggleDisabled=" + toggleDisabledString + ", toggleBorder=" + toggleBorderString + ")";
    }
}
