package app.theme;

import backpressure.HashCombiner;
import graphics.ColorUtil;

/**
 * Holds the button colors for background, border, content text and shadow. Each comes in normal,
 * active, focus, hover and disabled states, each with a primary variant. Every field is final.
 */
public final class ButtonColors {
    public final long background;
    public final long backgroundActive;
    public final long backgroundActivePrimary;
    public final long backgroundDisabled;
    public final long backgroundDisabledPrimary;
    public final long backgroundFocus;
    public final long backgroundFocusPrimary;
    public final long backgroundHover;
    public final long backgroundHoverPrimary;
    public final long backgroundPrimary;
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
    public final long shadowActive;
    public final long shadowActivePrimary;


    /**
     * The constructor parameter order differs from the field order. backgroundDisabled and
     * backgroundDisabledPrimary come last, after shadowActivePrimary. Callers must follow this
     * parameter list rather than the field list, because a misplaced long still compiles.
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
        // The two disabled background colors are assigned last, matching their position in the
        // parameter list.
        this.backgroundDisabled = backgroundDisabled;
        this.backgroundDisabledPrimary = backgroundDisabledPrimary;

    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ButtonColors)) return false;
        ButtonColors colors = (ButtonColors) other;

        if (!ColorUtil.areEqual(this.background, colors.background)) return false;
        if (!ColorUtil.areEqual(this.backgroundActive, colors.backgroundActive)) return false;
        if (!ColorUtil.areEqual(this.backgroundActivePrimary, colors.backgroundActivePrimary)) return false;
        if (!ColorUtil.areEqual(this.backgroundFocus, colors.backgroundFocus)) return false;
        if (!ColorUtil.areEqual(this.backgroundFocusPrimary, colors.backgroundFocusPrimary)) return false;
        if (!ColorUtil.areEqual(this.backgroundHover, colors.backgroundHover)) return false;
        if (!ColorUtil.areEqual(this.backgroundHoverPrimary, colors.backgroundHoverPrimary)) return false;
        if (!ColorUtil.areEqual(this.backgroundPrimary, colors.backgroundPrimary)) return false;
        if (!ColorUtil.areEqual(this.border, colors.border)) return false;
        if (!ColorUtil.areEqual(this.borderActive, colors.borderActive)) return false;
        if (!ColorUtil.areEqual(this.borderActivePrimary, colors.borderActivePrimary)) return false;
        if (!ColorUtil.areEqual(this.borderDisabled, colors.borderDisabled)) return false;
        if (!ColorUtil.areEqual(this.borderDisabledPrimary, colors.borderDisabledPrimary)) return false;
        if (!ColorUtil.areEqual(this.borderFocus, colors.borderFocus)) return false;
        if (!ColorUtil.areEqual(this.borderFocusPrimary, colors.borderFocusPrimary)) return false;
        if (!ColorUtil.areEqual(this.borderHover, colors.borderHover)) return false;
        if (!ColorUtil.areEqual(this.borderHoverPrimary, colors.borderHoverPrimary)) return false;
        if (!ColorUtil.areEqual(this.borderPrimary, colors.borderPrimary)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentText, colors.buttoncontentText)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextActive, colors.buttoncontentTextActive)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextActivePrimary, colors.buttoncontentTextActivePrimary)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextDisabled, colors.buttoncontentTextDisabled)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextDisabledPrimary, colors.buttoncontentTextDisabledPrimary)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextFocus, colors.buttoncontentTextFocus)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextFocusPrimary, colors.buttoncontentTextFocusPrimary)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextHover, colors.buttoncontentTextHover)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextHoverPrimary, colors.buttoncontentTextHoverPrimary)) return false;
        if (!ColorUtil.areEqual(this.buttoncontentTextPrimary, colors.buttoncontentTextPrimary)) return false;
        if (!ColorUtil.areEqual(this.shadowActive, colors.shadowActive)) return false;
        if (!ColorUtil.areEqual(this.shadowActivePrimary, colors.shadowActivePrimary)) return false;
        if (!ColorUtil.areEqual(this.backgroundDisabled, colors.backgroundDisabled)) return false;
        if (!ColorUtil.areEqual(this.backgroundDisabledPrimary, colors.backgroundDisabledPrimary)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Read but unused; the hash starts from the first color.
        int hashSeed = ColorUtil.hashSeed;
        int result = Long.hashCode(this.background) * 31;
        result = HashCombiner.combine(result, 31, this.backgroundActive);
        result = HashCombiner.combine(result, 31, this.backgroundActivePrimary);
        result = HashCombiner.combine(result, 31, this.backgroundFocus);
        result = HashCombiner.combine(result, 31, this.backgroundFocusPrimary);
        result = HashCombiner.combine(result, 31, this.backgroundHover);
        result = HashCombiner.combine(result, 31, this.backgroundHoverPrimary);
        result = HashCombiner.combine(result, 31, this.backgroundPrimary);
        result = HashCombiner.combine(result, 31, this.border);
        result = HashCombiner.combine(result, 31, this.borderActive);
        result = HashCombiner.combine(result, 31, this.borderActivePrimary);
        result = HashCombiner.combine(result, 31, this.borderDisabled);
        result = HashCombiner.combine(result, 31, this.borderDisabledPrimary);
        result = HashCombiner.combine(result, 31, this.borderFocus);
        result = HashCombiner.combine(result, 31, this.borderFocusPrimary);
        result = HashCombiner.combine(result, 31, this.borderHover);
        result = HashCombiner.combine(result, 31, this.borderHoverPrimary);
        result = HashCombiner.combine(result, 31, this.borderPrimary);
        result = HashCombiner.combine(result, 31, this.buttoncontentText);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextActive);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextActivePrimary);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextDisabled);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextDisabledPrimary);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextFocus);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextFocusPrimary);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextHover);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextHoverPrimary);
        result = HashCombiner.combine(result, 31, this.buttoncontentTextPrimary);
        result = HashCombiner.combine(result, 31, this.shadowActive);
        result = HashCombiner.combine(result, 31, this.shadowActivePrimary);
        result = HashCombiner.combine(result, 31, this.backgroundDisabled);
        // The last constructor parameter is added rather than combined, closing the chain.
        return Long.hashCode(this.backgroundDisabledPrimary) + result;
    }

    @Override
    public final String toString() {
        return "Button(" +
            "background=" + ColorUtil.toText(this.background) +
            ", backgroundActive=" + ColorUtil.toText(this.backgroundActive) +
            ", backgroundActivePrimary=" + ColorUtil.toText(this.backgroundActivePrimary) +
            ", backgroundFocus=" + ColorUtil.toText(this.backgroundFocus) +
            ", backgroundFocusPrimary=" + ColorUtil.toText(this.backgroundFocusPrimary) +
            ", backgroundHover=" + ColorUtil.toText(this.backgroundHover) +
            ", backgroundHoverPrimary=" + ColorUtil.toText(this.backgroundHoverPrimary) +
            ", backgroundPrimary=" + ColorUtil.toText(this.backgroundPrimary) +
            ", border=" + ColorUtil.toText(this.border) +
            ", borderActive=" + ColorUtil.toText(this.borderActive) +
            ", borderActivePrimary=" + ColorUtil.toText(this.borderActivePrimary) +
            ", borderDisabled=" + ColorUtil.toText(this.borderDisabled) +
            ", borderDisabledPrimary=" + ColorUtil.toText(this.borderDisabledPrimary) +
            ", borderFocus=" + ColorUtil.toText(this.borderFocus) +
            ", borderFocusPrimary=" + ColorUtil.toText(this.borderFocusPrimary) +
            ", borderHover=" + ColorUtil.toText(this.borderHover) +
            ", borderHoverPrimary=" + ColorUtil.toText(this.borderHoverPrimary) +
            ", borderPrimary=" + ColorUtil.toText(this.borderPrimary) +
            ", buttoncontentText=" + ColorUtil.toText(this.buttoncontentText) +
            ", buttoncontentTextActive=" + ColorUtil.toText(this.buttoncontentTextActive) +
            ", buttoncontentTextActivePrimary=" + ColorUtil.toText(this.buttoncontentTextActivePrimary) +
            ", buttoncontentTextDisabled=" + ColorUtil.toText(this.buttoncontentTextDisabled) +
            ", buttoncontentTextDisabledPrimary=" + ColorUtil.toText(this.buttoncontentTextDisabledPrimary) +
            ", buttoncontentTextFocus=" + ColorUtil.toText(this.buttoncontentTextFocus) +
            ", buttoncontentTextFocusPrimary=" + ColorUtil.toText(this.buttoncontentTextFocusPrimary) +
            ", buttoncontentTextHover=" + ColorUtil.toText(this.buttoncontentTextHover) +
            ", buttoncontentTextHoverPrimary=" + ColorUtil.toText(this.buttoncontentTextHoverPrimary) +
            ", buttoncontentTextPrimary=" + ColorUtil.toText(this.buttoncontentTextPrimary) +
            ", shadowActive=" + ColorUtil.toText(this.shadowActive) +
            ", shadowActivePrimary=" + ColorUtil.toText(this.shadowActivePrimary) +
            ", backgroundDisabled=" + ColorUtil.toText(this.backgroundDisabled) +
            ", backgroundDisabledPrimary=" + ColorUtil.toText(this.backgroundDisabledPrimary) +
            ")";
    }
}
