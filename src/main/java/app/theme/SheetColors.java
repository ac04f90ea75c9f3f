/*
 * Holds three immutable long values, background, shadow and text, that ColorUtil compares, hashes
 * and prints as colors. All three are fixed in the constructor and visited in that order by
 * equals, hashCode and toString.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class SheetColors {
    public final long background;

    public final long shadow;

    public final long text;

    public SheetColors(long background, long shadow, long text) {
        this.background = background;
        this.shadow = shadow;
        this.text = text;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SheetColors)) return false;
        SheetColors o = (SheetColors)other;
        if (!ColorUtil.colorEquals(background, o.background)) return false;
        if (!ColorUtil.colorEquals(shadow, o.shadow)) return false;
        if (!ColorUtil.colorEquals(text, o.text)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // The seed is Long.hashCode(background) times 31, so a background of 2L passes 62 into
        // hashLong along with shadow.
        int result = StringBuilderUtils.hashLong(Long.hashCode(background) * 31, 31, shadow);
        // text is added without a multiply, so for example a text value of -1L hashes to 0 and
        // leaves the result unchanged.
        return Long.hashCode(text) + result;
    }

    @Override
    public final String toString() {
        String backgroundString = ColorUtil.colorToString(background);
        String shadowString = ColorUtil.colorToString(shadow);
        String textString = ColorUtil.colorToString(text);

        // start and finish are nested in one expression, so no separate append step is needed for
        // three fields.
        return StringBuilders.finish(StringBuilders.start("Sheet(background=", backgroundString,
                ", shadow=", shadowString, ", text="), textString, ")");
    }
}
