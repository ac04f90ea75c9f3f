/*
 * Holds 32 immutable long colors for a button: background, border and content text, each in a base
 * form and a Primary form across active, focus, hover and disabled states, plus active-only
 * shadows. The constructor fills every final field once. equals, hashCode and toString then read
 * all 32 in constructor order, comparing and printing through ColorUtil and hashing through
 * Long.hashCode and StringBuilderUtils.hashLong. The constructor order differs from the
 * declaration order for the two disabled background values, which sit at the end of the parameter
 * list and are handled last everywhere else.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;

/**
 * Final, which keeps the instanceof test in equals symmetric: no subclass can add colors that a
 * base instance would ignore.
 */
public final class ButtonColors {
    /**
     * Like every field here, this is a color held as a long. It is only compared, hashed and
     * printed through ColorUtil and Long.hashCode, and it is never unpacked in this class.
     */
    public final long background;
    public final long backgroundActive;
    public final long backgroundActivePrimary;
    /**
     * Declared with the other backgrounds, but the constructor takes it as its second-last
     * argument, and equals, hashCode and toString also handle it near the end.
     */
    public final long backgroundDisabled;
    /**
     * Same as backgroundDisabled: it is the last constructor argument, the last field compared in
     * equals and the final term added in hashCode.
     */
    public final long backgroundDisabledPrimary;
    public final long backgroundFocus;
    public final long backgroundFocusPrimary;
    public final long backgroundHover;
    public final long backgroundHoverPrimary;
    /**
     * backgroundPrimary is the base of the Primary set. Each state has its own Primary twin, such
     * as backgroundHoverPrimary, stored separately with nothing derived from the base.
     */
    public final long backgroundPrimary;
    /**
     * Unlike the background group, borderDisabled and borderDisabledPrimary keep their declaration
     * position in the constructor too, so the two groups' argument lists do not line up position
     * for position.
     */
    public final long border;
    public final long borderActive;
    public final long borderActivePrimary;
    public final long borderDisabled;
    public final long borderDisabledPrimary;
    public final long borderFocus;
    public final long borderFocusPrimary;
    public final long borderHover;
    public final long borderHoverPrimary;
    public final long borderPrimary;
    /**
     * The content text colors use the same ten state suffixes as border. The names are used as
     * they stand, and they also serve as the toString labels.
     */
    public final long buttoncontentText;
    public final long buttoncontentTextActive;
    public final long buttoncontentTextActivePrimary;
    public final long buttoncontentTextDisabled;
    public final long buttoncontentTextDisabledPrimary;
    public final long buttoncontentTextFocus;
    public final long buttoncontentTextFocusPrimary;
    public final long buttoncontentTextHover;
    public final long buttoncontentTextHoverPrimary;
    public final long buttoncontentTextPrimary;
    /**
     * Only the active state has shadow colors; there is no base, focus, hover or disabled shadow
     * field.
     */
    public final long shadowActive;
    public final long shadowActivePrimary;


    /**
     * Takes 32 positional longs with no checks. The order matches the fields except that
     * backgroundDisabled and backgroundDisabledPrimary come last, after shadowActivePrimary. A
     * caller writing the arguments in declaration order would still compile, since every parameter
     * is a long. The two disabled values would then go into backgroundFocus and
     * backgroundFocusPrimary, and every later value would shift two places.
     */
    public ButtonColors(
        long background,
        long backgroundActive,
        long backgroundActivePrimary,
        long backgroundFocus,
        long backgroundFocusPrimary,
        long backgroundHover,
        long backgroundHoverPrimary,
        long backgroundPrimary,
        long border,
        long borderActive,
        long borderActivePrimary,
        long borderDisabled,
        long borderDisabledPrimary,
        long borderFocus,
        long borderFocusPrimary,
        long borderHover,
        long borderHoverPrimary,
        long borderPrimary,
        long buttoncontentText,
        long buttoncontentTextActive,
        long buttoncontentTextActivePrimary,
        long buttoncontentTextDisabled,
        long buttoncontentTextDisabledPrimary,
        long buttoncontentTextFocus,
        long buttoncontentTextFocusPrimary,
        long buttoncontentTextHover,
        long buttoncontentTextHoverPrimary,
        long buttoncontentTextPrimary,
        long shadowActive,
        long shadowActivePrimary,
        long backgroundDisabled,
        long backgroundDisabledPrimary
    ) {
        // These are plain stores with no checks. Since the values are primitives, the object
        // cannot change after construction.
        this.background = background;
        this.backgroundActive = backgroundActive;
        this.backgroundActivePrimary = backgroundActivePrimary;
        this.backgroundFocus = backgroundFocus;
        this.backgroundFocusPrimary = backgroundFocusPrimary;
        this.backgroundHover = backgroundHover;
        this.backgroundHoverPrimary = backgroundHoverPrimary;
        this.backgroundPrimary = backgroundPrimary;
        this.border = border;
        this.borderActive = borderActive;
        this.borderActivePrimary = borderActivePrimary;
        this.borderDisabled = borderDisabled;
        this.borderDisabledPrimary = borderDisabledPrimary;
        this.borderFocus = borderFocus;
        this.borderFocusPrimary = borderFocusPrimary;
        this.borderHover = borderHover;
        this.borderHoverPrimary = borderHoverPrimary;
        this.borderPrimary = borderPrimary;
        this.buttoncontentText = buttoncontentText;
        this.buttoncontentTextActive = buttoncontentTextActive;
        this.buttoncontentTextActivePrimary = buttoncontentTextActivePrimary;
        this.buttoncontentTextDisabled = buttoncontentTextDisabled;
        this.buttoncontentTextDisabledPrimary = buttoncontentTextDisabledPrimary;
        this.buttoncontentTextFocus = buttoncontentTextFocus;
        this.buttoncontentTextFocusPrimary = buttoncontentTextFocusPrimary;
        this.buttoncontentTextHover = buttoncontentTextHover;
        this.buttoncontentTextHoverPrimary = buttoncontentTextHoverPrimary;
        this.buttoncontentTextPrimary = buttoncontentTextPrimary;
        this.shadowActive = shadowActive;
        this.shadowActivePrimary = shadowActivePrimary;
        // Assigned last to mirror the parameter list. The assignment order has no effect, because
        // no assignment reads another field.
        this.backgroundDisabled = backgroundDisabled;
        this.backgroundDisabledPrimary = backgroundDisabledPrimary;

    }

    /**
     * Returns true at once for the same instance, and the instanceof test rejects null and other
     * types. Then all 32 fields must match under ColorUtil.colorEquals, checked in constructor
     * order. The first mismatch returns false, and since every check must pass, the order only
     * affects how soon a mismatch is found.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ButtonColors)) return false;
        // The cast cannot fail after the instanceof test.
        ButtonColors colors = (ButtonColors) other;

        if (!ColorUtil.colorEquals(this.background, colors.background)) return false;
        if (!ColorUtil.colorEquals(this.backgroundActive, colors.backgroundActive)) return false;
        if (!ColorUtil.colorEquals(this.backgroundActivePrimary, colors.backgroundActivePrimary)) return false;
        if (!ColorUtil.colorEquals(this.backgroundFocus, colors.backgroundFocus)) return false;
        if (!ColorUtil.colorEquals(this.backgroundFocusPrimary, colors.backgroundFocusPrimary)) return false;
        if (!ColorUtil.colorEquals(this.backgroundHover, colors.backgroundHover)) return false;
        if (!ColorUtil.colorEquals(this.backgroundHoverPrimary, colors.backgroundHoverPrimary)) return false;
        if (!ColorUtil.colorEquals(this.backgroundPrimary, colors.backgroundPrimary)) return false;
        if (!ColorUtil.colorEquals(this.border, colors.border)) return false;
        if (!ColorUtil.colorEquals(this.borderActive, colors.borderActive)) return false;
        if (!ColorUtil.colorEquals(this.borderActivePrimary, colors.borderActivePrimary)) return false;
        if (!ColorUtil.colorEquals(this.borderDisabled, colors.borderDisabled)) return false;
        if (!ColorUtil.colorEquals(this.borderDisabledPrimary, colors.borderDisabledPrimary)) return false;
        if (!ColorUtil.colorEquals(this.borderFocus, colors.borderFocus)) return false;
        if (!ColorUtil.colorEquals(this.borderFocusPrimary, colors.borderFocusPrimary)) return false;
        if (!ColorUtil.colorEquals(this.borderHover, colors.borderHover)) return false;
        if (!ColorUtil.colorEquals(this.borderHoverPrimary, colors.borderHoverPrimary)) return false;
        if (!ColorUtil.colorEquals(this.borderPrimary, colors.borderPrimary)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentText, colors.buttoncontentText)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextActive, colors.buttoncontentTextActive)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextActivePrimary, colors.buttoncontentTextActivePrimary)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextDisabled, colors.buttoncontentTextDisabled)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextDisabledPrimary, colors.buttoncontentTextDisabledPrimary)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextFocus, colors.buttoncontentTextFocus)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextFocusPrimary, colors.buttoncontentTextFocusPrimary)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextHover, colors.buttoncontentTextHover)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextHoverPrimary, colors.buttoncontentTextHoverPrimary)) return false;
        if (!ColorUtil.colorEquals(this.buttoncontentTextPrimary, colors.buttoncontentTextPrimary)) return false;
        if (!ColorUtil.colorEquals(this.shadowActive, colors.shadowActive)) return false;
        if (!ColorUtil.colorEquals(this.shadowActivePrimary, colors.shadowActivePrimary)) return false;
        if (!ColorUtil.colorEquals(this.backgroundDisabled, colors.backgroundDisabled)) return false;
        // The two disabled backgrounds close the checks, matching their place in the constructor
        // and in hashCode.
        if (!ColorUtil.colorEquals(this.backgroundDisabledPrimary, colors.backgroundDisabledPrimary)) return false;

        // Reached only when all 32 fields matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the hash with Long.hashCode of background, which XORs the long's high and low 32
        // bits, then multiplies by 31; a background of 3 gives 93. Int overflow just wraps, which
        // is fine for a hash.
        int result = Long.hashCode(this.background) * 31;
        // Each following field goes through StringBuilderUtils.hashLong with the running value and
        // 31, and the return replaces the running value. The order is the same as in equals.
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundActive);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundActivePrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundFocus);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundFocusPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundHover);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundHoverPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.border);
        result = StringBuilderUtils.hashLong(result, 31, this.borderActive);
        result = StringBuilderUtils.hashLong(result, 31, this.borderActivePrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.borderDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.borderDisabledPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.borderFocus);
        result = StringBuilderUtils.hashLong(result, 31, this.borderFocusPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.borderHover);
        result = StringBuilderUtils.hashLong(result, 31, this.borderHoverPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.borderPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentText);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextActive);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextActivePrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextDisabled);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextDisabledPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextFocus);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextFocusPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextHover);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextHoverPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.buttoncontentTextPrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.shadowActive);
        result = StringBuilderUtils.hashLong(result, 31, this.shadowActivePrimary);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundDisabled);
        // The last field is added directly rather than through hashLong. A field hashed here must
        // also be compared in equals, or two objects that equals calls equal could get different
        // hashes. Reordering these lines only changes which numbers come out.
        return Long.hashCode(this.backgroundDisabledPrimary) + result;
    }

    /**
     * Lists all 32 fields in constructor order as name=value pairs under a Button prefix rather
     * than the class name. Each value is formatted by ColorUtil.colorToString.
     */
    @Override
    public final String toString() {
        return "Button(" +
            "background=" + ColorUtil.colorToString(this.background) +
            ", backgroundActive=" + ColorUtil.colorToString(this.backgroundActive) +
            ", backgroundActivePrimary=" + ColorUtil.colorToString(this.backgroundActivePrimary) +
            ", backgroundFocus=" + ColorUtil.colorToString(this.backgroundFocus) +
            ", backgroundFocusPrimary=" + ColorUtil.colorToString(this.backgroundFocusPrimary) +
            ", backgroundHover=" + ColorUtil.colorToString(this.backgroundHover) +
            ", backgroundHoverPrimary=" + ColorUtil.colorToString(this.backgroundHoverPrimary) +
            ", backgroundPrimary=" + ColorUtil.colorToString(this.backgroundPrimary) +
            ", border=" + ColorUtil.colorToString(this.border) +
            ", borderActive=" + ColorUtil.colorToString(this.borderActive) +
            ", borderActivePrimary=" + ColorUtil.colorToString(this.borderActivePrimary) +
            ", borderDisabled=" + ColorUtil.colorToString(this.borderDisabled) +
            ", borderDisabledPrimary=" + ColorUtil.colorToString(this.borderDisabledPrimary) +
            ", borderFocus=" + ColorUtil.colorToString(this.borderFocus) +
            ", borderFocusPrimary=" + ColorUtil.colorToString(this.borderFocusPrimary) +
            ", borderHover=" + ColorUtil.colorToString(this.borderHover) +
            ", borderHoverPrimary=" + ColorUtil.colorToString(this.borderHoverPrimary) +
            ", borderPrimary=" + ColorUtil.colorToString(this.borderPrimary) +
            ", buttoncontentText=" + ColorUtil.colorToString(this.buttoncontentText) +
            ", buttoncontentTextActive=" + ColorUtil.colorToString(this.buttoncontentTextActive) +
            ", buttoncontentTextActivePrimary=" + ColorUtil.colorToString(this.buttoncontentTextActivePrimary) +
            ", buttoncontentTextDisabled=" + ColorUtil.colorToString(this.buttoncontentTextDisabled) +
            ", buttoncontentTextDisabledPrimary=" + ColorUtil.colorToString(this.buttoncontentTextDisabledPrimary) +
            ", buttoncontentTextFocus=" + ColorUtil.colorToString(this.buttoncontentTextFocus) +
            ", buttoncontentTextFocusPrimary=" + ColorUtil.colorToString(this.buttoncontentTextFocusPrimary) +
            ", buttoncontentTextHover=" + ColorUtil.colorToString(this.buttoncontentTextHover) +
            ", buttoncontentTextHoverPrimary=" + ColorUtil.colorToString(this.buttoncontentTextHoverPrimary) +
            ", buttoncontentTextPrimary=" + ColorUtil.colorToString(this.buttoncontentTextPrimary) +
            ", shadowActive=" + ColorUtil.colorToString(this.shadowActive) +
            ", shadowActivePrimary=" + ColorUtil.colorToString(this.shadowActivePrimary) +
            ", backgroundDisabled=" + ColorUtil.colorToString(this.backgroundDisabled) +
            ", backgroundDisabledPrimary=" + ColorUtil.colorToString(this.backgroundDisabledPrimary) +
            ")";
    }
}
