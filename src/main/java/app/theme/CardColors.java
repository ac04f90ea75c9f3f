/*
 * Holds six immutable long colors split by name into a Gotosettings set and a Login set. equals
 * compares all six through ColorUtil.colorEquals, hashCode covers all six, and toString prints
 * them under a Card prefix. The field order, constructor, equals, hashCode and toString all match,
 * so a new color needs the same slot in each.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;

public final class CardColors {
    public final long backgroundGotosettings;
    public final long backgroundLogin;
    public final long bulletpointsBackgroundLogin;
    public final long iconTextBackgroundLogin;
    public final long textGotosettings;
    public final long textLogin;


    /**
     * Six positional longs stored without checks. Because all six are longs, swapping two
     * arguments compiles and silently mislabels the colors.
     */
    public CardColors(
        long backgroundGotosettings,
        long backgroundLogin,
        long bulletpointsBackgroundLogin,
        long iconTextBackgroundLogin,
        long textGotosettings,
        long textLogin
    ) {
        this.backgroundGotosettings = backgroundGotosettings;
        this.backgroundLogin = backgroundLogin;
        this.bulletpointsBackgroundLogin = bulletpointsBackgroundLogin;
        this.iconTextBackgroundLogin = iconTextBackgroundLogin;
        this.textGotosettings = textGotosettings;
        this.textLogin = textLogin;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CardColors)) return false;
        CardColors colors = (CardColors) other;
        if (!ColorUtil.colorEquals(this.backgroundGotosettings, colors.backgroundGotosettings)) return false;
        if (!ColorUtil.colorEquals(this.backgroundLogin, colors.backgroundLogin)) return false;
        if (!ColorUtil.colorEquals(this.bulletpointsBackgroundLogin, colors.bulletpointsBackgroundLogin)) return false;
        if (!ColorUtil.colorEquals(this.iconTextBackgroundLogin, colors.iconTextBackgroundLogin)) return false;
        if (!ColorUtil.colorEquals(this.textGotosettings, colors.textGotosettings)) return false;
        if (!ColorUtil.colorEquals(this.textLogin, colors.textLogin)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts with Long.hashCode(backgroundGotosettings) * 31, which gives 155 for a value of
        // 5. It then passes the next four fields through StringBuilderUtils.hashLong with 31, and
        // finally adds Long.hashCode(textLogin) directly.
        int result = Long.hashCode(this.backgroundGotosettings) * 31;
        result = StringBuilderUtils.hashLong(result, 31, this.backgroundLogin);
        result = StringBuilderUtils.hashLong(result, 31, this.bulletpointsBackgroundLogin);
        result = StringBuilderUtils.hashLong(result, 31, this.iconTextBackgroundLogin);
        result = StringBuilderUtils.hashLong(result, 31, this.textGotosettings);
        return Long.hashCode(this.textLogin) + result;
    }

    @Override
    public final String toString() {
        // Prints the six values as name=value pairs under a Card prefix, each formatted by
        // ColorUtil.colorToString.
        return "Card(" +
            "backgroundGotosettings=" + ColorUtil.colorToString(this.backgroundGotosettings) +
            ", backgroundLogin=" + ColorUtil.colorToString(this.backgroundLogin) +
            ", bulletpointsBackgroundLogin=" + ColorUtil.colorToString(this.bulletpointsBackgroundLogin) +
            ", iconTextBackgroundLogin=" + ColorUtil.colorToString(this.iconTextBackgroundLogin) +
            ", textGotosettings=" + ColorUtil.colorToString(this.textGotosettings) +
            ", textLogin=" + ColorUtil.colorToString(this.textLogin) +
            ")";
    }
}
