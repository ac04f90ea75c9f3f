package app.theme;

import backpressure.HashCombiner;
import graphics.ColorUtil;

/**
 * Holds the colors of the go-to-settings and login cards. All fields are final, so an instance is
 * immutable.
 */
public final class CardColors {
    public final long backgroundGotosettings;
    public final long backgroundLogin;
    public final long bulletpointsBackgroundLogin;
    public final long iconTextBackgroundLogin;
    public final long textGotosettings;
    public final long textLogin;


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
        if (!ColorUtil.areEqual(this.backgroundGotosettings, colors.backgroundGotosettings)) return false;
        if (!ColorUtil.areEqual(this.backgroundLogin, colors.backgroundLogin)) return false;
        if (!ColorUtil.areEqual(this.bulletpointsBackgroundLogin, colors.bulletpointsBackgroundLogin)) return false;
        if (!ColorUtil.areEqual(this.iconTextBackgroundLogin, colors.iconTextBackgroundLogin)) return false;
        if (!ColorUtil.areEqual(this.textGotosettings, colors.textGotosettings)) return false;
        if (!ColorUtil.areEqual(this.textLogin, colors.textLogin)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Read but unused; the hash starts from the first color.
        int hashSeed = ColorUtil.hashSeed;
        // The first color seeds the hash and the remaining colors are folded in. The hash covers
        // the same six colors that equals compares.
        int result = Long.hashCode(this.backgroundGotosettings) * 31;
        result = HashCombiner.combine(result, 31, this.backgroundLogin);
        result = HashCombiner.combine(result, 31, this.bulletpointsBackgroundLogin);
        result = HashCombiner.combine(result, 31, this.iconTextBackgroundLogin);
        result = HashCombiner.combine(result, 31, this.textGotosettings);
        // The last color is added without a further multiply.
        return Long.hashCode(this.textLogin) + result;
    }

    @Override
    public final String toString() {
        return "Card(" +
            "backgroundGotosettings=" + ColorUtil.toText(this.backgroundGotosettings) +
            ", backgroundLogin=" + ColorUtil.toText(this.backgroundLogin) +
            ", bulletpointsBackgroundLogin=" + ColorUtil.toText(this.bulletpointsBackgroundLogin) +
            ", iconTextBackgroundLogin=" + ColorUtil.toText(this.iconTextBackgroundLogin) +
            ", textGotosettings=" + ColorUtil.toText(this.textGotosettings) +
            ", textLogin=" + ColorUtil.toText(this.textLogin) +
            ")";
    }
}
