/*
 * Wraps one colour, held as a long, in an immutable value whose equality, hash and text form all
 * come from that single field.
 */
package app.theme;

import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class DividerColors {

    public final long background;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DividerColors)) {
            return false;
        }
        DividerColors dividerColors = (DividerColors) obj;
        if (!ColorUtil.colorEquals(this.background, dividerColors.background)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Hashes the raw long, so two instances holding the same bits always produce the same
        // hash.
        return Long.hashCode(this.background);
    }

    @Override // java.lang.Object
    public String toString() {
        return StringBuilders.concat("Divider(background=", ColorUtil.colorToString(this.background), ")");
    }

    public DividerColors(long background) {
        this.background = background;
    }
}
