package app.theme;

import format.ToStringFinisher;
import graphics.ColorUtil;
import text.ObjectStringStarter;
import util.DataClassUtils;

/**
 * Immutable holder of fourteen packed color values for a mobile popover and its fullscreen
 * variant. Each long is handled only through ColorUtil for equality, hashing and printing, so
 * these longs are never compared or shown as plain numbers.
 */
public final class PopoverMobileColors {
    /**
     * Field names are used as they stand; the same names appear in toString output, so renaming a
     * field should also change its label there.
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
     * Parameter order matches field order, and equals, hashCode and toString all walk the fields
     * in that same order.
     */
    public PopoverMobileColors(long aktualisieredeineTextFullscreen, long backgroundFullscreen,
            long backgroundPopover, long buttonInfoBackgroundFullscreen, long buttonInfoBackgroundPopover,
            long dialogMobileBackgroundPopover, long dialogMobileShadowPopover, long duwirstTextFullscreen,
            long duwirstTextPopover, long headerBackgroundPopover, long iconlabelBackgroundPopover,
            long labelTextPopover, long neueappVersionTextFullscreen, long textPopover) {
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

    /**
     * Two instances are equal only when all fourteen colors match under ColorUtil.equal; the first
     * mismatch returns false.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // A null argument fails the instanceof test and yields false. The class is final, so no
        // subclass can break symmetry.
        if (!(other instanceof PopoverMobileColors)) return false;
        PopoverMobileColors o = (PopoverMobileColors)other;
        if (!ColorUtil.equal(aktualisieredeineTextFullscreen, o.aktualisieredeineTextFullscreen)) return false;
        if (!ColorUtil.equal(backgroundFullscreen, o.backgroundFullscreen)) return false;
        if (!ColorUtil.equal(backgroundPopover, o.backgroundPopover)) return false;
        if (!ColorUtil.equal(buttonInfoBackgroundFullscreen, o.buttonInfoBackgroundFullscreen)) return false;
        if (!ColorUtil.equal(buttonInfoBackgroundPopover, o.buttonInfoBackgroundPopover)) return false;
        if (!ColorUtil.equal(dialogMobileBackgroundPopover, o.dialogMobileBackgroundPopover)) return false;
        if (!ColorUtil.equal(dialogMobileShadowPopover, o.dialogMobileShadowPopover)) return false;
        if (!ColorUtil.equal(duwirstTextFullscreen, o.duwirstTextFullscreen)) return false;
        if (!ColorUtil.equal(duwirstTextPopover, o.duwirstTextPopover)) return false;
        if (!ColorUtil.equal(headerBackgroundPopover, o.headerBackgroundPopover)) return false;
        if (!ColorUtil.equal(iconlabelBackgroundPopover, o.iconlabelBackgroundPopover)) return false;
        if (!ColorUtil.equal(labelTextPopover, o.labelTextPopover)) return false;
        if (!ColorUtil.equal(neueappVersionTextFullscreen, o.neueappVersionTextFullscreen)) return false;
        if (!ColorUtil.equal(textPopover, o.textPopover)) return false;
        return true;
    }

    /**
     * The hash must stay consistent with equals: every field compared there is folded in here,
     * each exactly once.
     */
    @Override
    public final int hashCode() {
        // The color hash seed is read but not used.
        int h = ColorUtil.hashSeed;
        // The first field seeds the hash multiplied by 31, so the combineHash calls that follow
        // continue a running 31-based hash.
        int result = Long.hashCode(aktualisieredeineTextFullscreen) * 31;
        result = DataClassUtils.combineHash(result, 31, backgroundFullscreen);
        result = DataClassUtils.combineHash(result, 31, backgroundPopover);
        result = DataClassUtils.combineHash(result, 31, buttonInfoBackgroundFullscreen);
        result = DataClassUtils.combineHash(result, 31, buttonInfoBackgroundPopover);
        result = DataClassUtils.combineHash(result, 31, dialogMobileBackgroundPopover);
        result = DataClassUtils.combineHash(result, 31, dialogMobileShadowPopover);
        result = DataClassUtils.combineHash(result, 31, duwirstTextFullscreen);
        result = DataClassUtils.combineHash(result, 31, duwirstTextPopover);
        result = DataClassUtils.combineHash(result, 31, headerBackgroundPopover);
        result = DataClassUtils.combineHash(result, 31, iconlabelBackgroundPopover);
        result = DataClassUtils.combineHash(result, 31, labelTextPopover);
        result = DataClassUtils.combineHash(result, 31, neueappVersionTextFullscreen);
        // The last field is added without a further multiply, which ends the chain. Reordering
        // fields changes every hash value.
        return Long.hashCode(textPopover) + result;
    }

    /**
     * Builds "PopoverMobile(name=hex, ...)" with each color formatted by ColorUtil.toHexString.
     * The label drops the "Colors" suffix of the class name.
     */
    @Override
    public final String toString() {
        String aktualisieredeineTextFullscreenString = ColorUtil.toHexString(aktualisieredeineTextFullscreen);
        String backgroundFullscreenString = ColorUtil.toHexString(backgroundFullscreen);
        String backgroundPopoverString = ColorUtil.toHexString(backgroundPopover);
        String buttonInfoBackgroundFullscreenString = ColorUtil.toHexString(buttonInfoBackgroundFullscreen);
        String buttonInfoBackgroundPopoverString = ColorUtil.toHexString(buttonInfoBackgroundPopover);
        String dialogMobileBackgroundPopoverString = ColorUtil.toHexString(dialogMobileBackgroundPopover);
        String dialogMobileShadowPopoverString = ColorUtil.toHexString(dialogMobileShadowPopover);
        String duwirstTextFullscreenString = ColorUtil.toHexString(duwirstTextFullscreen);
        String duwirstTextPopoverString = ColorUtil.toHexString(duwirstTextPopover);
        String headerBackgroundPopoverString = ColorUtil.toHexString(headerBackgroundPopover);
        String iconlabelBackgroundPopoverString = ColorUtil.toHexString(iconlabelBackgroundPopover);
        String labelTextPopoverString = ColorUtil.toHexString(labelTextPopover);
        String neueappVersionTextFullscreenString = ColorUtil.toHexString(neueappVersionTextFullscreen);
        String textPopoverString = ColorUtil.toHexString(textPopover);

        // Each helper call takes the value for the previous label, then the next label and its
        // value, then the label after that. A field's label and its value therefore sit in
        // different calls.
        StringBuilder builder = ObjectStringStarter.start("PopoverMobile(aktualisieredeineTextFullscreen=",
                aktualisieredeineTextFullscreenString, ", backgroundFullscreen=", backgroundFullscreenString,
                ", backgroundPopover=");
        DataClassUtils.appendFields(builder, backgroundPopoverString, ", buttonInfoBackgroundFullscreen=",
                buttonInfoBackgroundFullscreenString, ", buttonInfoBackgroundPopover=");
        DataClassUtils.appendFields(builder, buttonInfoBackgroundPopoverString, ", dialogMobileBackgroundPopover=",
                dialogMobileBackgroundPopoverString, ", dialogMobileShadowPopover=");
        DataClassUtils.appendFields(builder, dialogMobileShadowPopoverString, ", duwirstTextFullscreen=",
                duwirstTextFullscreenString, ", duwirstTextPopover=");
        DataClassUtils.appendFields(builder, duwirstTextPopoverString, ", headerBackgroundPopover=",
                headerBackgroundPopoverString, ", iconlabelBackgroundPopover=");
        DataClassUtils.appendFields(builder, iconlabelBackgroundPopoverString, ", labelTextPopover=",
                labelTextPopoverString, ", neueappVersionTextFullscreen=");
        // Appends the last two values and the closing parenthesis and returns the finished string.
        return ToStringFinisher.finish(builder, neueappVersionTextFullscreenString, ", textPopover=",
                textPopoverString, ")");
    }
}
