package app.theme;

import backpressure.HashCombiner;
import graphics.ColorUtil;

/**
 * Holds the colors of the top app bar for its plain, scrolling, title, no-search and back-button
 * variants. It also holds the colors for the right-side icon background, shadows and title text.
 * Every field is final, so an instance is immutable and its hash stays stable while it sits in a
 * hash-based collection.
 */
public final class AppTopBarColors {
    public final long background;
    public final long backgroundNosearch;
    public final long backgroundScrolling;
    public final long backgroundScrollingNosearch;
    public final long backgroundScrollingTitle;
    public final long backgroundScrollingWithbackbutton;
    public final long backgroundTitle;
    public final long backgroundTitlewithbackbutton;
    public final long backgroundWithbackbutton;
    public final long iconsRightSideBackground;
    public final long iconsRightSideBackgroundNosearch;
    public final long iconsRightSideBackgroundScrolling;
    public final long iconsRightSideBackgroundScrollingNosearch;
    public final long iconsRightSideBackgroundScrollingTitle;
    public final long iconsRightSideBackgroundScrollingWithbackbutton;
    public final long iconsRightSideBackgroundTitle;
    public final long iconsRightSideBackgroundTitlewithbackbutton;
    public final long iconsRightSideBackgroundWithbackbutton;
    /**
     * This name repeats "iconsRightSide" and is spelled exactly as shown. equals, hashCode and
     * toString all refer to it by this name.
     */
    public final long iconsRightSideIconsRightSideBackgroundTitlewithbackbutton;
    public final long shadowScrolling;
    public final long shadowScrollingNosearch;
    public final long shadowScrollingTitle;
    public final long shadowScrollingWithbackbutton;
    /**
     * "titel" is spelled as shown in the field names and in toString. A rename must change every
     * use together.
     */
    public final long titelTextScrollingTitle;
    public final long titelTextTitle;
    public final long titelTextTitlewithbackbutton;
    public final long androidShadow;
    public final long bottomShadow1;
    public final long bottomShadow2;

    /**
     * The constructor takes twenty-nine positional long parameters in the same order as the
     * fields. Any two can be swapped without a compile error, so callers must match this order
     * exactly. Adding a color means updating the field, this parameter list, the assignment,
     * equals, hashCode and toString together.
     */
    public AppTopBarColors(
        long background, long backgroundNosearch,
        long backgroundScrolling, long backgroundScrollingNosearch,
        long backgroundScrollingTitle, long backgroundScrollingWithbackbutton,
        long backgroundTitle, long backgroundTitlewithbackbutton,
        long backgroundWithbackbutton, long iconsRightSideBackground,
        long iconsRightSideBackgroundNosearch, long iconsRightSideBackgroundScrolling,
        long iconsRightSideBackgroundScrollingNosearch, long iconsRightSideBackgroundScrollingTitle,
        long iconsRightSideBackgroundScrollingWithbackbutton, long iconsRightSideBackgroundTitle,
        long iconsRightSideBackgroundTitlewithbackbutton, long iconsRightSideBackgroundWithbackbutton,
        long iconsRightSideIconsRightSideBackgroundTitlewithbackbutton,
        long shadowScrolling, long shadowScrollingNosearch,
        long shadowScrollingTitle, long shadowScrollingWithbackbutton,
        long titelTextScrollingTitle, long titelTextTitle, long titelTextTitlewithbackbutton,
        long androidShadow, long bottomShadow1, long bottomShadow2
    ) {
        this.background = background;
        this.backgroundNosearch = backgroundNosearch;
        this.backgroundScrolling = backgroundScrolling;
        this.backgroundScrollingNosearch = backgroundScrollingNosearch;
        this.backgroundScrollingTitle = backgroundScrollingTitle;
        this.backgroundScrollingWithbackbutton = backgroundScrollingWithbackbutton;
        this.backgroundTitle = backgroundTitle;
        this.backgroundTitlewithbackbutton = backgroundTitlewithbackbutton;
        this.backgroundWithbackbutton = backgroundWithbackbutton;
        this.iconsRightSideBackground = iconsRightSideBackground;
        this.iconsRightSideBackgroundNosearch = iconsRightSideBackgroundNosearch;
        this.iconsRightSideBackgroundScrolling = iconsRightSideBackgroundScrolling;
        this.iconsRightSideBackgroundScrollingNosearch = iconsRightSideBackgroundScrollingNosearch;
        this.iconsRightSideBackgroundScrollingTitle = iconsRightSideBackgroundScrollingTitle;
        this.iconsRightSideBackgroundScrollingWithbackbutton = iconsRightSideBackgroundScrollingWithbackbutton;
        this.iconsRightSideBackgroundTitle = iconsRightSideBackgroundTitle;
        this.iconsRightSideBackgroundTitlewithbackbutton = iconsRightSideBackgroundTitlewithbackbutton;
        this.iconsRightSideBackgroundWithbackbutton = iconsRightSideBackgroundWithbackbutton;
        this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton = iconsRightSideIconsRightSideBackgroundTitlewithbackbutton;
        this.shadowScrolling = shadowScrolling;
        this.shadowScrollingNosearch = shadowScrollingNosearch;
        this.shadowScrollingTitle = shadowScrollingTitle;
        this.shadowScrollingWithbackbutton = shadowScrollingWithbackbutton;
        this.titelTextScrollingTitle = titelTextScrollingTitle;
        this.titelTextTitle = titelTextTitle;
        this.titelTextTitlewithbackbutton = titelTextTitlewithbackbutton;
        this.androidShadow = androidShadow;
        this.bottomShadow1 = bottomShadow1;
        this.bottomShadow2 = bottomShadow2;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppTopBarColors)) return false;
        AppTopBarColors colors = (AppTopBarColors) other;
        if (!ColorUtil.areEqual(this.background, colors.background)) return false;
        if (!ColorUtil.areEqual(this.backgroundNosearch, colors.backgroundNosearch)) return false;
        if (!ColorUtil.areEqual(this.backgroundScrolling, colors.backgroundScrolling)) return false;
        if (!ColorUtil.areEqual(this.backgroundScrollingNosearch, colors.backgroundScrollingNosearch)) return false;
        if (!ColorUtil.areEqual(this.backgroundScrollingTitle, colors.backgroundScrollingTitle)) return false;
        if (!ColorUtil.areEqual(this.backgroundScrollingWithbackbutton, colors.backgroundScrollingWithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.backgroundTitle, colors.backgroundTitle)) return false;
        if (!ColorUtil.areEqual(this.backgroundTitlewithbackbutton, colors.backgroundTitlewithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.backgroundWithbackbutton, colors.backgroundWithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackground, colors.iconsRightSideBackground)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundNosearch, colors.iconsRightSideBackgroundNosearch)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundScrolling, colors.iconsRightSideBackgroundScrolling)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundScrollingNosearch, colors.iconsRightSideBackgroundScrollingNosearch)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundScrollingTitle, colors.iconsRightSideBackgroundScrollingTitle)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundScrollingWithbackbutton, colors.iconsRightSideBackgroundScrollingWithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundTitle, colors.iconsRightSideBackgroundTitle)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundTitlewithbackbutton, colors.iconsRightSideBackgroundTitlewithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideBackgroundWithbackbutton, colors.iconsRightSideBackgroundWithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton, colors.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.shadowScrolling, colors.shadowScrolling)) return false;
        if (!ColorUtil.areEqual(this.shadowScrollingNosearch, colors.shadowScrollingNosearch)) return false;
        if (!ColorUtil.areEqual(this.shadowScrollingTitle, colors.shadowScrollingTitle)) return false;
        if (!ColorUtil.areEqual(this.shadowScrollingWithbackbutton, colors.shadowScrollingWithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.titelTextScrollingTitle, colors.titelTextScrollingTitle)) return false;
        if (!ColorUtil.areEqual(this.titelTextTitle, colors.titelTextTitle)) return false;
        if (!ColorUtil.areEqual(this.titelTextTitlewithbackbutton, colors.titelTextTitlewithbackbutton)) return false;
        if (!ColorUtil.areEqual(this.androidShadow, colors.androidShadow)) return false;
        if (!ColorUtil.areEqual(this.bottomShadow1, colors.bottomShadow1)) return false;
        if (!ColorUtil.areEqual(this.bottomShadow2, colors.bottomShadow2)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Read but unused; the hash starts from the first color.
        int hashSeed = ColorUtil.hashSeed;
        // The first color seeds the hash through Long.hashCode, multiplied by 31 before the next
        // color is combined in.
        int result = Long.hashCode(this.background) * 31;
        result = HashCombiner.combine(result, 31, this.backgroundNosearch);
        result = HashCombiner.combine(result, 31, this.backgroundScrolling);
        result = HashCombiner.combine(result, 31, this.backgroundScrollingNosearch);
        result = HashCombiner.combine(result, 31, this.backgroundScrollingTitle);
        result = HashCombiner.combine(result, 31, this.backgroundScrollingWithbackbutton);
        result = HashCombiner.combine(result, 31, this.backgroundTitle);
        result = HashCombiner.combine(result, 31, this.backgroundTitlewithbackbutton);
        result = HashCombiner.combine(result, 31, this.backgroundWithbackbutton);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackground);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundNosearch);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundScrolling);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundScrollingNosearch);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundScrollingTitle);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundScrollingWithbackbutton);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundTitle);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundTitlewithbackbutton);
        result = HashCombiner.combine(result, 31, this.iconsRightSideBackgroundWithbackbutton);
        result = HashCombiner.combine(result, 31, this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton);
        result = HashCombiner.combine(result, 31, this.shadowScrolling);
        result = HashCombiner.combine(result, 31, this.shadowScrollingNosearch);
        result = HashCombiner.combine(result, 31, this.shadowScrollingTitle);
        result = HashCombiner.combine(result, 31, this.shadowScrollingWithbackbutton);
        result = HashCombiner.combine(result, 31, this.titelTextScrollingTitle);
        result = HashCombiner.combine(result, 31, this.titelTextTitle);
        result = HashCombiner.combine(result, 31, this.titelTextTitlewithbackbutton);
        result = HashCombiner.combine(result, 31, this.androidShadow);
        result = HashCombiner.combine(result, 31, this.bottomShadow1);
        // The final color is added rather than combined, so it contributes with weight one.
        return Long.hashCode(this.bottomShadow2) + result;
    }

    @Override
    public final String toString() {
        String backgroundString = ColorUtil.toText(this.background);
        String backgroundNosearchString = ColorUtil.toText(this.backgroundNosearch);
        String backgroundScrollingString = ColorUtil.toText(this.backgroundScrolling);
        String backgroundScrollingNosearchString = ColorUtil.toText(this.backgroundScrollingNosearch);
        String backgroundScrollingTitleString = ColorUtil.toText(this.backgroundScrollingTitle);
        String backgroundScrollingWithbackbuttonString = ColorUtil.toText(this.backgroundScrollingWithbackbutton);
        String backgroundTitleString = ColorUtil.toText(this.backgroundTitle);
        String backgroundTitlewithbackbuttonString = ColorUtil.toText(this.backgroundTitlewithbackbutton);
        String backgroundWithbackbuttonString = ColorUtil.toText(this.backgroundWithbackbutton);
        String iconsRightSideBackgroundString = ColorUtil.toText(this.iconsRightSideBackground);
        String iconsRightSideBackgroundNosearchString = ColorUtil.toText(this.iconsRightSideBackgroundNosearch);
        String iconsRightSideBackgroundScrollingString = ColorUtil.toText(this.iconsRightSideBackgroundScrolling);
        String iconsRightSideBackgroundScrollingNosearchString = ColorUtil.toText(this.iconsRightSideBackgroundScrollingNosearch);
        String iconsRightSideBackgroundScrollingTitleString = ColorUtil.toText(this.iconsRightSideBackgroundScrollingTitle);
        String iconsRightSideBackgroundScrollingWithbackbuttonString = ColorUtil.toText(this.iconsRightSideBackgroundScrollingWithbackbutton);
        String iconsRightSideBackgroundTitleString = ColorUtil.toText(this.iconsRightSideBackgroundTitle);
        String iconsRightSideBackgroundTitlewithbackbuttonString = ColorUtil.toText(this.iconsRightSideBackgroundTitlewithbackbutton);
        String iconsRightSideBackgroundWithbackbuttonString = ColorUtil.toText(this.iconsRightSideBackgroundWithbackbutton);
        String iconsRightSideIconsRightSideBackgroundTitlewithbackbuttonString = ColorUtil.toText(this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton);
        String shadowScrollingString = ColorUtil.toText(this.shadowScrolling);
        String shadowScrollingNosearchString = ColorUtil.toText(this.shadowScrollingNosearch);
        String shadowScrollingTitleString = ColorUtil.toText(this.shadowScrollingTitle);
        String shadowScrollingWithbackbuttonString = ColorUtil.toText(this.shadowScrollingWithbackbutton);
        String titelTextScrollingTitleString = ColorUtil.toText(this.titelTextScrollingTitle);
        String titelTextTitleString = ColorUtil.toText(this.titelTextTitle);
        String titelTextTitlewithbackbuttonString = ColorUtil.toText(this.titelTextTitlewithbackbutton);
        String androidShadowString = ColorUtil.toText(this.androidShadow);
        String bottomShadow1String = ColorUtil.toText(this.bottomShadow1);
        String bottomShadow2String = ColorUtil.toText(this.bottomShadow2);
        return "AppTopBar(" + "background=" + backgroundString + ", backgroundNosearch=" + backgroundNosearchString + ", backgroundScrolling=" + backgroundScrollingString + ", backgroundScrollingNosearch=" + backgroundScrollingNosearchString + ", backgroundScrollingTitle=" + backgroundScrollingTitleString + ", backgroundScrollingWithbackbutton=" + backgroundScrollingWithbackbuttonString + ", backgroundTitle=" + backgroundTitleString + ", backgroundTitlewithbackbutton=" + backgroundTitlewithbackbuttonString + ", backgroundWithbackbutton=" + backgroundWithbackbuttonString + ", iconsRightSideBackground=" + iconsRightSideBackgroundString + ", iconsRightSideBackgroundNosearch=" + iconsRightSideBackgroundNosearchString + ", iconsRightSideBackgroundScrolling=" + iconsRightSideBackgroundScrollingString + ", iconsRightSideBackgroundScrollingNosearch=" + iconsRightSideBackgroundScrollingNosearchString + ", iconsRightSideBackgroundScrollingTitle=" + iconsRightSideBackgroundScrollingTitleString + ", iconsRightSideBackgroundScrollingWithbackbutton=" + iconsRightSideBackgroundScrollingWithbackbuttonString + ", iconsRightSideBackgroundTitle=" + iconsRightSideBackgroundTitleString + ", iconsRightSideBackgroundTitlewithbackbutton=" + iconsRightSideBackgroundTitlewithbackbuttonString + ", iconsRightSideBackgroundWithbackbutton=" + iconsRightSideBackgroundWithbackbuttonString + ", iconsRightSideIconsRightSideBackgroundTitlewithbackbutton=" + iconsRightSideIconsRightSideBackgroundTitlewithbackbuttonString + ", shadowScrolling=" + shadowScrollingString + ", shadowScrollingNosearch=" + shadowScrollingNosearchString + ", shadowScrollingTitle=" + shadowScrollingTitleString + ", shadowScrollingWithbackbutton=" + shadowScrollingWithbackbuttonString + ", titelTextScrollingTitle=" + titelTextScrollingTitleString + ", titelTextTitle=" + titelTextTitleString + ", titelTextTitlewithbackbutton=" + titelTextTitlewithbackbuttonString + ", androidShadow=" + androidShadowString + ", bottomShadow1=" + bottomShadow1String + ", bottomShadow2=" + bottomShadow2String + ")";
    }
}
