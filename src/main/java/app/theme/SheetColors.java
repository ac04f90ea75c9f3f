package app.theme;

import graphics.ColorUtil;
import strings.LastValueAppender;
import text.ObjectStringStarter;
import util.DataClassUtils;

/**
 * Immutable background, shadow and text colors for a sheet.
 */
public final class SheetColors {
    public final long background;

    public final long shadow;

    public final long text;

    public SheetColors(long background, long shadow, long text) {
        this.background = background;
        this.shadow = shadow;
        this.text = text;
    }

    /**
     * Equal only when background, shadow and text all match under ColorUtil.equal.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SheetColors)) return false;
        SheetColors o = (SheetColors)other;
        if (!ColorUtil.equal(background, o.background)) return false;
        if (!ColorUtil.equal(shadow, o.shadow)) return false;
        if (!ColorUtil.equal(text, o.text)) return false;
        return true;
    }

    /**
     * With three fields the chain fits one call: background times 31 is combined with shadow, then
     * text is added.
     */
    @Override
    public final int hashCode() {
        // The color hash seed is read but not used.
        int h = ColorUtil.hashSeed;
        int result = DataClassUtils.combineHash(Long.hashCode(background) * 31, 31, shadow);
        return Long.hashCode(text) + result;
    }

    /**
     * Prints "Sheet(background=..., shadow=..., text=...)" with hex colors.
     */
    @Override
    public final String toString() {
        String backgroundString = ColorUtil.toHexString(background);
        String shadowString = ColorUtil.toHexString(shadow);
        String textString = ColorUtil.toHexString(text);

        return LastValueAppender.appendLast(ObjectStringStarter.start("Sheet(background=", backgroundString,
                ", shadow=", shadowString, ", text="), textString, ")");
    }
}
