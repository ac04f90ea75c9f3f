/*
 * Holds fourteen long values that ColorUtil compares, hashes and prints as colors, in the manner
 * of an immutable value object. Every field is public final and set once in the constructor, so a
 * different set of colors always means a new instance. The equals, hashCode and toString methods
 * each walk the fields in declaration order. A field added or removed has to be handled in all
 * three and in the constructor, or equal objects could hash apart or print incompletely.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class PopoverMobileColors {
    /**
     * Each field's name ends in either Fullscreen or Popover; all are read directly by callers
     * because there are no getters.
     */
    public final long aktualisieredeineTextFullscreen;

    public final long backgroundFullscreen;

    public final long backgroundPopover;

    public final long buttonInfoBackgroundFullscreen;

    public final long buttonInfoBackgroundPopover;

    public final long dialogMobileBackgroundPopover;

    public final long dialogMobileShadowPopover;

    public final long duwirstTextFullscreen;

    public final long duwirstTextPopover;

    public final long headerBackgroundPopover;

    public final long iconlabelBackgroundPopover;

    public final long labelTextPopover;

    public final long neueappVersionTextFullscreen;

    public final long textPopover;

    /**
     * All fourteen parameters are longs, so swapping two arguments at a call site still compiles
     * and only shows up as wrong colors; callers must follow this exact order.
     */
    public PopoverMobileColors(long aktualisieredeineTextFullscreen, long backgroundFullscreen,
            long backgroundPopover, long buttonInfoBackgroundFullscreen, long buttonInfoBackgroundPopover,
            long dialogMobileBackgroundPopover, long dialogMobileShadowPopover, long duwirstTextFullscreen,
            long duwirstTextPopover, long headerBackgroundPopover, long iconlabelBackgroundPopover,
            long labelTextPopover, long neueappVersionTextFullscreen, long textPopover) {
        // Arguments are stored as given with no range check, so zero, negative or any other long
        // value is accepted.
        this.aktualisieredeineTextFullscreen = aktualisieredeineTextFullscreen;
        this.backgroundFullscreen = backgroundFullscreen;
        this.backgroundPopover = backgroundPopover;
        this.buttonInfoBackgroundFullscreen = buttonInfoBackgroundFullscreen;
        this.buttonInfoBackgroundPopover = buttonInfoBackgroundPopover;
        this.dialogMobileBackgroundPopover = dialogMobileBackgroundPopover;
        this.dialogMobileShadowPopover = dialogMobileShadowPopover;
        this.duwirstTextFullscreen = duwirstTextFullscreen;
        this.duwirstTextPopover = duwirstTextPopover;
        this.headerBackgroundPopover = headerBackgroundPopover;
        this.iconlabelBackgroundPopover = iconlabelBackgroundPopover;
        this.labelTextPopover = labelTextPopover;
        this.neueappVersionTextFullscreen = neueappVersionTextFullscreen;
        this.textPopover = textPopover;
    }

    @Override
    public final boolean equals(Object other) {
        // An identity match returns true at once without reading any field.
        if (this == other) return true;
        // instanceof is false for null and for any other type; because the class is final, no
        // subclass can make this comparison asymmetric.
        if (!(other instanceof PopoverMobileColors)) return false;
        PopoverMobileColors o = (PopoverMobileColors)other;
        // Fields are compared with ColorUtil.colorEquals in declaration order, and the method
        // returns false at the first mismatch, so later fields are not examined once one differs.
        if (!ColorUtil.colorEquals(aktualisieredeineTextFullscreen, o.aktualisieredeineTextFullscreen)) return false;
        if (!ColorUtil.colorEquals(backgroundFullscreen, o.backgroundFullscreen)) return false;
        if (!ColorUtil.colorEquals(backgroundPopover, o.backgroundPopover)) return false;
        if (!ColorUtil.colorEquals(buttonInfoBackgroundFullscreen, o.buttonInfoBackgroundFullscreen)) return false;
        if (!ColorUtil.colorEquals(buttonInfoBackgroundPopover, o.buttonInfoBackgroundPopover)) return false;
        if (!ColorUtil.colorEquals(dialogMobileBackgroundPopover, o.dialogMobileBackgroundPopover)) return false;
        if (!ColorUtil.colorEquals(dialogMobileShadowPopover, o.dialogMobileShadowPopover)) return false;
        if (!ColorUtil.colorEquals(duwirstTextFullscreen, o.duwirstTextFullscreen)) return false;
        if (!ColorUtil.colorEquals(duwirstTextPopover, o.duwirstTextPopover)) return false;
        if (!ColorUtil.colorEquals(headerBackgroundPopover, o.headerBackgroundPopover)) return false;
        if (!ColorUtil.colorEquals(iconlabelBackgroundPopover, o.iconlabelBackgroundPopover)) return false;
        if (!ColorUtil.colorEquals(labelTextPopover, o.labelTextPopover)) return false;
        if (!ColorUtil.colorEquals(neueappVersionTextFullscreen, o.neueappVersionTextFullscreen)) return false;
        if (!ColorUtil.colorEquals(textPopover, o.textPopover)) return false;
        // Reached only after all fourteen comparisons have matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // The seed is the first field's Long.hashCode, which XORs the high and low 32 bits, times
        // 31. For example, 5L hashes to 5 and seeds 155, while 4294967296L hashes to 1 and seeds
        // 31. int multiplication wraps silently on overflow.
        int result = Long.hashCode(aktualisieredeineTextFullscreen) * 31;
        // Each middle field is passed to StringBuilderUtils.hashLong with the running result and
        // 31, and the returned int becomes the new result. The call order therefore fixes the
        // final number, and reordering these lines changes every hash produced.
        result = StringBuilderUtils.hashLong(result, 31, backgroundFullscreen);
        result = StringBuilderUtils.hashLong(result, 31, backgroundPopover);
        result = StringBuilderUtils.hashLong(result, 31, buttonInfoBackgroundFullscreen);
        result = StringBuilderUtils.hashLong(result, 31, buttonInfoBackgroundPopover);
        result = StringBuilderUtils.hashLong(result, 31, dialogMobileBackgroundPopover);
        result = StringBuilderUtils.hashLong(result, 31, dialogMobileShadowPopover);
        result = StringBuilderUtils.hashLong(result, 31, duwirstTextFullscreen);
        result = StringBuilderUtils.hashLong(result, 31, duwirstTextPopover);
        result = StringBuilderUtils.hashLong(result, 31, headerBackgroundPopover);
        result = StringBuilderUtils.hashLong(result, 31, iconlabelBackgroundPopover);
        result = StringBuilderUtils.hashLong(result, 31, labelTextPopover);
        result = StringBuilderUtils.hashLong(result, 31, neueappVersionTextFullscreen);
        // The last field is added to the result directly instead of going through hashLong, so it
        // is not multiplied; for example, -1L hashes to 0 and leaves the result unchanged.
        return Long.hashCode(textPopover) + result;
    }

    @Override
    public final String toString() {
        // All fourteen colors are converted to text up front, so the builder calls below only join
        // strings that are already prepared.
        String aktualisieredeineTextFullscreenString = ColorUtil.colorToString(aktualisieredeineTextFullscreen);
        String backgroundFullscreenString = ColorUtil.colorToString(backgroundFullscreen);
        String backgroundPopoverString = ColorUtil.colorToString(backgroundPopover);
        String buttonInfoBackgroundFullscreenString = ColorUtil.colorToString(buttonInfoBackgroundFullscreen);
        String buttonInfoBackgroundPopoverString = ColorUtil.colorToString(buttonInfoBackgroundPopover);
        String dialogMobileBackgroundPopoverString = ColorUtil.colorToString(dialogMobileBackgroundPopover);
        String dialogMobileShadowPopoverString = ColorUtil.colorToString(dialogMobileShadowPopover);
        String duwirstTextFullscreenString = ColorUtil.colorToString(duwirstTextFullscreen);
        String duwirstTextPopoverString = ColorUtil.colorToString(duwirstTextPopover);
        String headerBackgroundPopoverString = ColorUtil.colorToString(headerBackgroundPopover);
        String iconlabelBackgroundPopoverString = ColorUtil.colorToString(iconlabelBackgroundPopover);
        String labelTextPopoverString = ColorUtil.colorToString(labelTextPopover);
        String neueappVersionTextFullscreenString = ColorUtil.colorToString(neueappVersionTextFullscreen);
        String textPopoverString = ColorUtil.colorToString(textPopover);

        // The output starts with PopoverMobile( rather than the class name. Each call ends on a
        // label whose value opens the next call, so labels and values alternate across the whole
        // chain, and moving one argument shifts every pair after it.
        StringBuilder builder = StringBuilders.start("PopoverMobile(aktualisieredeineTextFullscreen=",
                aktualisieredeineTextFullscreenString, ", backgroundFullscreen=", backgroundFullscreenString,
                ", backgroundPopover=");
        StringBuilders.append(builder, backgroundPopoverString, ", buttonInfoBackgroundFullscreen=",
                buttonInfoBackgroundFullscreenString, ", buttonInfoBackgroundPopover=");
        StringBuilders.append(builder, buttonInfoBackgroundPopoverString, ", dialogMobileBackgroundPopover=",
                dialogMobileBackgroundPopoverString, ", dialogMobileShadowPopover=");
        StringBuilders.append(builder, dialogMobileShadowPopoverString, ", duwirstTextFullscreen=",
                duwirstTextFullscreenString, ", duwirstTextPopover=");
        StringBuilders.append(builder, duwirstTextPopoverString, ", headerBackgroundPopover=",
                headerBackgroundPopoverString, ", iconlabelBackgroundPopover=");
        StringBuilders.append(builder, iconlabelBackgroundPopoverString, ", labelTextPopover=",
                labelTextPopoverString, ", neueappVersionTextFullscreen=");
        // finish appends the last value and the closing parenthesis and returns the completed
        // String.
        return StringBuilders.finish(builder, neueappVersionTextFullscreenString, ", textPopover=",
                textPopoverString, ")");
    }
}
