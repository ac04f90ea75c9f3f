/*
 * Bundles 29 top bar colors, each stored as a long, into one value object whose fields are public,
 * final and set only by the constructor. The field names split the colors into background,
 * right-side icon background, shadow and title text groups, each keyed by suffixes such as
 * Nosearch, Scrolling, Title and Withbackbutton, followed by three standalone shadows. equals
 * compares all 29 through ColorUtil.colorEquals, hashCode feeds all 29 through Long.hashCode and
 * StringBuilderUtils.hashLong, and toString prints all 29 through ColorUtil.colorToString. The
 * constructor, equals, hashCode and toString all visit the fields in declaration order, so a new
 * color needs a slot at the same position in each.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;

/**
 * Declared final so no subclass can add fields; the instanceof test in equals would stop being
 * symmetric if a subclass with extra colors could be compared against a plain instance.
 */
public final class AppTopBarColors {
    /**
     * The long is never unpacked in this class. It is only passed to ColorUtil for comparing and
     * printing, and to Long.hashCode or hashLong for hashing, so any bit layout that ColorUtil
     * accepts works here.
     */
    public final long background;
    /**
     * The Nosearch, Scrolling, Title and Withbackbutton suffixes recur across the background, icon
     * and shadow groups. Each combination is its own independent field, and none is derived from
     * another.
     */
    public final long backgroundNosearch;
    /**
     * Scrolling combines with Nosearch, Title and Withbackbutton, which gives four scrolling
     * backgrounds next to the plain one. This class stores them but never chooses between states.
     */
    public final long backgroundScrolling;
    public final long backgroundScrollingNosearch;
    public final long backgroundScrollingTitle;
    public final long backgroundScrollingWithbackbutton;
    public final long backgroundTitle;
    /**
     * Titlewithbackbutton is a single suffix, distinct from the Title and Withbackbutton fields.
     * All three are separate constructor arguments and must not be passed in each other's place.
     */
    public final long backgroundTitlewithbackbutton;
    public final long backgroundWithbackbutton;
    /**
     * The icon background group repeats the nine suffixes of the background group one for one,
     * plus the extra field below. Each is set, compared, hashed and printed on its own.
     */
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
     * Use the name as it stands. It is a separate value from
     * iconsRightSideBackgroundTitlewithbackbutton, and each of the two is compared, hashed and
     * printed independently.
     */
    public final long iconsRightSideIconsRightSideBackgroundTitlewithbackbutton;
    /**
     * Shadow colors exist only for the Scrolling variants; there is no plain, Title or
     * Withbackbutton shadow among the fields.
     */
    public final long shadowScrolling;
    public final long shadowScrollingNosearch;
    public final long shadowScrollingTitle;
    public final long shadowScrollingWithbackbutton;
    /**
     * Spelled titelText in fields, parameters and toString labels alike, so renaming it also
     * changes the printed text that tests or logs may match.
     */
    public final long titelTextScrollingTitle;
    public final long titelTextTitle;
    public final long titelTextTitlewithbackbutton;
    /**
     * These three follow every state-keyed group and are the last three constructor arguments.
     * bottomShadow2 closes both the equals checks and the hash.
     */
    public final long androidShadow;
    public final long bottomShadow1;
    public final long bottomShadow2;

    /**
     * Takes all 29 colors positionally in declaration order and stores them without checks, so any
     * long is accepted. Because every parameter is a long, swapping two arguments still compiles
     * and silently puts a color in the wrong slot. A wrong argument count fails at compile time
     * instead.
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

    /**
     * Returns true at once for the same instance, and the instanceof test rejects null and every
     * other type. Otherwise all 29 fields must match under ColorUtil.colorEquals, and the first
     * mismatch returns false without checking the rest. Since every check must pass, their order
     * only changes how early a mismatch is found.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppTopBarColors)) return false;
        // The cast cannot fail, because the instanceof test above has already rejected every other
        // type.
        AppTopBarColors colors = (AppTopBarColors) other;
        if (!ColorUtil.colorEquals(this.background, colors.background)) return false;
        if (!ColorUtil.colorEquals(this.backgroundNosearch, colors.backgroundNosearch)) return false;
        if (!ColorUtil.colorEquals(this.backgroundScrolling, colors.backgroundScrolling)) return false;
        if (!ColorUtil.colorEquals(this.backgroundScrollingNosearch, colors.backgroundScrollingNosearch)) return false;
        if (!ColorUtil.colorEquals(this.backgroundScrollingTitle, colors.backgroundScrollingTitle)) return false;
        if (!ColorUtil.colorEquals(this.backgroundScrollingWithbackbutton, colors.backgroundScrollingWithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.backgroundTitle, colors.backgroundTitle)) return false;
        if (!ColorUtil.colorEquals(this.backgroundTitlewithbackbutton, colors.backgroundTitlewithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.backgroundWithbackbutton, colors.backgroundWithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackground, colors.iconsRightSideBackground)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundNosearch, colors.iconsRightSideBackgroundNosearch)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundScrolling, colors.iconsRightSideBackgroundScrolling)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundScrollingNosearch, colors.iconsRightSideBackgroundScrollingNosearch)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundScrollingTitle, colors.iconsRightSideBackgroundScrollingTitle)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundScrollingWithbackbutton, colors.iconsRightSideBackgroundScrollingWithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundTitle, colors.iconsRightSideBackgroundTitle)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundTitlewithbackbutton, colors.iconsRightSideBackgroundTitlewithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideBackgroundWithbackbutton, colors.iconsRightSideBackgroundWithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton, colors.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.shadowScrolling, colors.shadowScrolling)) return false;
        if (!ColorUtil.colorEquals(this.shadowScrollingNosearch, colors.shadowScrollingNosearch)) return false;
        if (!ColorUtil.colorEquals(this.shadowScrollingTitle, colors.shadowScrollingTitle)) return false;
        if (!ColorUtil.colorEquals(this.shadowScrollingWithbackbutton, colors.shadowScrollingWithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.titelTextScrollingTitle, colors.titelTextScrollingTitle)) return false;
        if (!ColorUtil.colorEquals(this.titelTextTitle, colors.titelTextTitle)) return false;
        if (!ColorUtil.colorEquals(this.titelTextTitlewithbackbutton, colors.titelTextTitlewithbackbutton)) return false;
        if (!ColorUtil.colorEquals(this.androidShadow, colors.androidShadow)) return false;
        if (!ColorUtil.colorEquals(this.bottomShadow1, colors.bottomShadow1)) return false;
        if (!ColorUtil.colorEquals(this.bottomShadow2, colors.bottomShadow2)) return false;
        // Reached only when all 29 fields matched.
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds the running hash with the first field. Long.hashCode XORs the long's high and low
        // 32 bits, and the result is multiplied by 31, so a background of 5 gives 5 * 31 = 155.
        // Int overflow in the multiply simply wraps, which is harmless for a hash.
        int result = Long.hashCode(this.background) * 31;
        // Each middle field is handed to StringBuilderUtils.hashLong together with the running
        // value and 31, and the return becomes the new running value. The fields go in declaration
        // order, matching equals.
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundNosearch);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundScrolling);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundScrollingNosearch);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundScrollingTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundScrollingWithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundTitlewithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundWithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackground);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundNosearch);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundScrolling);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundScrollingNosearch);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundScrollingTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundScrollingWithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundTitlewithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideBackgroundWithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.shadowScrolling);
        result = StringBuilderUtils.hashLong(result, 31, this.shadowScrollingNosearch);
        result = StringBuilderUtils.hashLong(result, 31, this.shadowScrollingTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.shadowScrollingWithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.titelTextScrollingTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.titelTextTitle);
        result = StringBuilderUtils.hashLong(result, 31, this.titelTextTitlewithbackbutton);
        result = StringBuilderUtils.hashLong(result, 31, this.androidShadow);
        result = StringBuilderUtils.hashLong(result, 31, this.bottomShadow1);
        // The last field is added directly instead of going through hashLong. Any field hashed
        // here must also be compared in equals, or two objects that equals calls equal could hash
        // differently.
        return Long.hashCode(this.bottomShadow2) + result;
    }

    @Override
    public final String toString() {
        // Each field is turned into text with ColorUtil.colorToString before the string is
        // assembled, so the color format is whatever that method produces.
        String backgroundString = ColorUtil.colorToString(this.background);
        String backgroundNosearchString = ColorUtil.colorToString(this.backgroundNosearch);
        String backgroundScrollingString = ColorUtil.colorToString(this.backgroundScrolling);
        String backgroundScrollingNosearchString = ColorUtil.colorToString(this.backgroundScrollingNosearch);
        String backgroundScrollingTitleString = ColorUtil.colorToString(this.backgroundScrollingTitle);
        String backgroundScrollingWithbackbuttonString = ColorUtil.colorToString(this.backgroundScrollingWithbackbutton);
        String backgroundTitleString = ColorUtil.colorToString(this.backgroundTitle);
        String backgroundTitlewithbackbuttonString = ColorUtil.colorToString(this.backgroundTitlewithbackbutton);
        String backgroundWithbackbuttonString = ColorUtil.colorToString(this.backgroundWithbackbutton);
        String iconsRightSideBackgroundString = ColorUtil.colorToString(this.iconsRightSideBackground);
        String iconsRightSideBackgroundNosearchString = ColorUtil.colorToString(this.iconsRightSideBackgroundNosearch);
        String iconsRightSideBackgroundScrollingString = ColorUtil.colorToString(this.iconsRightSideBackgroundScrolling);
        String iconsRightSideBackgroundScrollingNosearchString = ColorUtil.colorToString(this.iconsRightSideBackgroundScrollingNosearch);
        String iconsRightSideBackgroundScrollingTitleString = ColorUtil.colorToString(this.iconsRightSideBackgroundScrollingTitle);
        String iconsRightSideBackgroundScrollingWithbackbuttonString = ColorUtil.colorToString(this.iconsRightSideBackgroundScrollingWithbackbutton);
        String iconsRightSideBackgroundTitleString = ColorUtil.colorToString(this.iconsRightSideBackgroundTitle);
        String iconsRightSideBackgroundTitlewithbackbuttonString = ColorUtil.colorToString(this.iconsRightSideBackgroundTitlewithbackbutton);
        String iconsRightSideBackgroundWithbackbuttonString = ColorUtil.colorToString(this.iconsRightSideBackgroundWithbackbutton);
        String iconsRightSideIconsRightSideBackgroundTitlewithbackbuttonString = ColorUtil.colorToString(this.iconsRightSideIconsRightSideBackgroundTitlewithbackbutton);
        String shadowScrollingString = ColorUtil.colorToString(this.shadowScrolling);
        String shadowScrollingNosearchString = ColorUtil.colorToString(this.shadowScrollingNosearch);
        String shadowScrollingTitleString = ColorUtil.colorToString(this.shadowScrollingTitle);
        String shadowScrollingWithbackbuttonString = ColorUtil.colorToString(this.shadowScrollingWithbackbutton);
        String titelTextScrollingTitleString = ColorUtil.colorToString(this.titelTextScrollingTitle);
        String titelTextTitleString = ColorUtil.colorToString(this.titelTextTitle);
        String titelTextTitlewithbackbuttonString = ColorUtil.colorToString(this.titelTextTitlewithbackbutton);
        String androidShadowString = ColorUtil.colorToString(this.androidShadow);
        String bottomShadow1String = ColorUtil.colorToString(this.bottomShadow1);
        String bottomShadow2String = ColorUtil.colorToString(this.bottomShadow2);
        // The prefix is AppTopBar, not the class name, and each label is the field name as
        // declared, so renaming a field changes this output as well.
        return "AppTopBar(" + "background=" + backgroundString + ", backgroundNosearch=" + backgroundNosearchString + ", backgroundScrolling=" + backgroundScrollingString + ", backgroundScrollingNosearch=" + backgroundScrollingNosearchString + ", backgroundScrollingTitle=" + backgroundScrollingTitleString + ", backgroundScrollingWithbackbutton=" + backgroundScrollingWithbackbuttonString + ", backgroundTitle=" + backgroundTitleString + ", backgroundTitlewithbackbutton=" + backgroundTitlewithbackbuttonString + ", backgroundWithbackbutton=" + backgroundWithbackbuttonString + ", iconsRightSideBackground=" + iconsRightSideBackgroundString + ", iconsRightSideBackgroundNosearch=" + iconsRightSideBackgroundNosearchString + ", iconsRightSideBackgroundScrolling=" + iconsRightSideBackgroundScrollingString + ", iconsRightSideBackgroundScrollingNosearch=" + iconsRightSideBackgroundScrollingNosearchString + ", iconsRightSideBackgroundScrollingTitle=" + iconsRightSideBackgroundScrollingTitleString + ", iconsRightSideBackgroundScrollingWithbackbutton=" + iconsRightSideBackgroundScrollingWithbackbuttonString + ", iconsRightSideBackgroundTitle=" + iconsRightSideBackgroundTitleString + ", iconsRightSideBackgroundTitlewithbackbutton=" + iconsRightSideBackgroundTitlewithbackbuttonString + ", iconsRightSideBackgroundWithbackbutton=" + iconsRightSideBackgroundWithbackbuttonString + ", iconsRightSideIconsRightSideBackgroundTitlewithbackbutton=" + iconsRightSideIconsRightSideBackgroundTitlewithbackbuttonString + ", shadowScrolling=" + shadowScrollingString + ", shadowScrollingNosearch=" + shadowScrollingNosearchString + ", shadowScrollingTitle=" + shadowScrollingTitleString + ", shadowScrollingWithbackbutton=" + shadowScrollingWithbackbuttonString + ", titelTextScrollingTitle=" + titelTextScrollingTitleString + ", titelTextTitle=" + titelTextTitleString + ", titelTextTitlewithbackbutton=" + titelTextTitlewithbackbuttonString + ", androidShadow=" + androidShadowString + ", bottomShadow1=" + bottomShadow1String + ", bottomShadow2=" + bottomShadow2String + ")";
    }
}
