/*
 * Holds two immutable colors, background and backgroundBigdevice, with equality through
 * ColorUtil.colorEquals, a two-term hash and a one-call toString.
 */
package app.theme;

import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class NavigationBarColors {
    public final long background;
    public final long backgroundBigdevice;
    
    public NavigationBarColors(
        long background,
        long backgroundBigdevice
    )
    {
        this.background = background;
        this.backgroundBigdevice = backgroundBigdevice;
    }
    public boolean equals(
        Object other
    )
    {
        if (this == other) return true;
        if (!(other instanceof NavigationBarColors)) return false;
        else {
            var that = (NavigationBarColors)other;
            return ColorUtil.colorEquals(this.background, that.background) &&
                ColorUtil.colorEquals(this.backgroundBigdevice, that.backgroundBigdevice);
        }
    }
    public int hashCode()
    {
        int result = Long.hashCode(background) * 31;
        // For background = 1L and backgroundBigdevice = 2L this yields 1 * 31 + 2 = 33; with only
        // two fields, no hashLong step is needed.
        return Long.hashCode(backgroundBigdevice) + result;
    }
    public String toString()
    {
        // concat joins all five pieces in a single call, giving NavigationBar(background=...,
        // backgroundBigdevice=...).
        return StringBuilders.concat(
            "NavigationBar(background=",
            ColorUtil.colorToString(background),
            ", backgroundBigdevice=",
            ColorUtil.colorToString(backgroundBigdevice),
            ")"
        );
    }
}
