/*
 * Holds five immutable long values that ColorUtil compares, hashes and prints as colors, all fixed
 * in the constructor. The equals, hashCode and toString methods visit the fields in the same
 * order, from background to titleText. A new field has to be wired into all three as well as the
 * constructor.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class PushNotificationsIllustrationColors {
    public final long background;

    public final long exampleShopLogoBackground;

    public final long iconBackground;

    public final long textRow0Background;

    public final long titleText;

    /**
     * Parameters are all longs in field order, so a swapped pair compiles unnoticed.
     */
    public PushNotificationsIllustrationColors(long background, long exampleShopLogoBackground, long iconBackground,
            long textRow0Background, long titleText) {
        this.background = background;
        this.exampleShopLogoBackground = exampleShopLogoBackground;
        this.iconBackground = iconBackground;
        this.textRow0Background = textRow0Background;
        this.titleText = titleText;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Null and other types fail instanceof, and the class is final, so only exact
        // PushNotificationsIllustrationColors instances can be equal.
        if (!(other instanceof PushNotificationsIllustrationColors)) return false;
        PushNotificationsIllustrationColors o = (PushNotificationsIllustrationColors)other;
        // The method stops at the first field that colorEquals reports as different.
        if (!ColorUtil.colorEquals(background, o.background)) return false;
        if (!ColorUtil.colorEquals(exampleShopLogoBackground, o.exampleShopLogoBackground)) return false;
        if (!ColorUtil.colorEquals(iconBackground, o.iconBackground)) return false;
        if (!ColorUtil.colorEquals(textRow0Background, o.textRow0Background)) return false;
        if (!ColorUtil.colorEquals(titleText, o.titleText)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // For example, a background of 2L gives Long.hashCode 2 and a seed of 62, which hashLong
        // then folds together with the next three fields.
        int result = Long.hashCode(background) * 31;
        result = StringBuilderUtils.hashLong(result, 31, exampleShopLogoBackground);
        result = StringBuilderUtils.hashLong(result, 31, iconBackground);
        result = StringBuilderUtils.hashLong(result, 31, textRow0Background);
        // titleText is added without a multiply, so two instances that differ only there differ in
        // hash by exactly the difference of their Long.hashCode values.
        return Long.hashCode(titleText) + result;
    }

    @Override
    public final String toString() {
        String backgroundString = ColorUtil.colorToString(background);
        String exampleShopLogoBackgroundString = ColorUtil.colorToString(exampleShopLogoBackground);
        String iconBackgroundString = ColorUtil.colorToString(iconBackground);
        String textRow0BackgroundString = ColorUtil.colorToString(textRow0Background);
        String titleTextString = ColorUtil.colorToString(titleText);

        // The printed name is PushNotificationsIllustration(; each label string is closed by the
        // value at the start of the next call.
        StringBuilder builder = StringBuilders.start("PushNotificationsIllustration(background=",
                backgroundString, ", exampleShopLogoBackground=", exampleShopLogoBackgroundString,
                ", iconBackground=");
        StringBuilders.append(builder, iconBackgroundString, ", textRow0Background=",
                textRow0BackgroundString, ", titleText=");
        return StringBuilders.finish(builder, titleTextString, ")");
    }
}
