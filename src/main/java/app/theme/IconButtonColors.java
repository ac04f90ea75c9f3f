/*
 * Pairs an icon colour with its pressed colour in an immutable value that compares, hashes and
 * prints both fields.
 */
package app.theme;

import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class IconButtonColors {

    public final long icon;

    public final long iconPressed;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IconButtonColors)) {
            return false;
        }
        IconButtonColors iconButtonColors = (IconButtonColors) obj;
        if (!ColorUtil.colorEquals(this.icon, iconButtonColors.icon)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.iconPressed, iconButtonColors.iconPressed)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Plain 31-based hash: with icon 5 and iconPressed 7, both fitting in 32 bits,
        // Long.hashCode returns them unchanged and the result is 5 * 31 + 7 = 162.
        return Long.hashCode(this.iconPressed) + (Long.hashCode(this.icon) * 31);
    }

    @Override // java.lang.Object
    public String toString() {
        // Produces IconButton(icon=..., iconPressed=...) in one concat call.
        return StringBuilders.concat("IconButton(icon=", ColorUtil.colorToString(this.icon), ", iconPressed=", ColorUtil.colorToString(this.iconPressed), ")");
    }

    public IconButtonColors(long icon, long iconPressed) {
        this.icon = icon;
        this.iconPressed = iconPressed;
    }
}
