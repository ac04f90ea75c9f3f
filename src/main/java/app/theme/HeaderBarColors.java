/*
 * Holds seven colours as longs in an immutable value, with every field named as a background.
 * equals compares them through ColorUtil, hashCode combines their raw longs and toString renders
 * them, all in declaration order. The constructor stores them positionally.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class HeaderBarColors {

    public final long acmeBackground;

    public final long globexBlueBackground;

    public final long globexBrownBackground;

    public final long globexGreenBackground;

    public final long globexPurpleBackground;

    public final long globexRedBackground;

    public final long globexYellowBackground;

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Same reference: equal immediately.
        if (this == obj) {
            return true;
        }
        // Null and other types are rejected here, including GlobalColors with its equally sized
        // set of seven colours.
        if (!(obj instanceof HeaderBarColors)) {
            return false;
        }
        HeaderBarColors headerBarColors = (HeaderBarColors) obj;
        // Field-by-field ColorUtil.colorEquals checks run from the first field onward and stop at
        // the first difference.
        if (!ColorUtil.colorEquals(this.acmeBackground, headerBarColors.acmeBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.globexBlueBackground, headerBarColors.globexBlueBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.globexBrownBackground, headerBarColors.globexBrownBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.globexGreenBackground, headerBarColors.globexGreenBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.globexPurpleBackground, headerBarColors.globexPurpleBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.globexRedBackground, headerBarColors.globexRedBackground)) {
            return false;
        }
        if (!ColorUtil.colorEquals(this.globexYellowBackground, headerBarColors.globexYellowBackground)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The first field's Long.hashCode times 31 seeds the value. Five
        // StringBuilderUtils.hashLong calls fold in fields two to six with multiplier 31, and the
        // seventh field's Long.hashCode is added outside the chain.
        return Long.hashCode(this.globexYellowBackground) + StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(StringBuilderUtils.hashLong(Long.hashCode(this.acmeBackground) * 31, 31, this.globexBlueBackground), 31, this.globexBrownBackground), 31, this.globexGreenBackground), 31, this.globexPurpleBackground), 31, this.globexRedBackground);
    }

    @Override // java.lang.Object
    public String toString() {
        // Seven conversions, in declaration order, happen before joining.
        String acmeBackgroundText = ColorUtil.colorToString(this.acmeBackground);
        String globexBlueBackgroundText = ColorUtil.colorToString(this.globexBlueBackground);
        String globexBrownBackgroundText = ColorUtil.colorToString(this.globexBrownBackground);
        String globexGreenBackgroundText = ColorUtil.colorToString(this.globexGreenBackground);
        String globexPurpleBackgroundText = ColorUtil.colorToString(this.globexPurpleBackground);
        String globexRedBackgroundText = ColorUtil.colorToString(this.globexRedBackground);
        String globexYellowBackgroundText = ColorUtil.colorToString(this.globexYellowBackground);
        // start writes the class label, the first two colours and the third label; each append
        // then adds two values and the following label.
        StringBuilder builder = StringBuilders.start("HeaderBar(acmeBackground=", acmeBackgroundText, ", globexBlueBackground=", globexBlueBackgroundText, ", globexBrownBackground=");
        StringBuilders.append(builder, globexBrownBackgroundText, ", globexGreenBackground=", globexGreenBackgroundText, ", globexPurpleBackground=");
        StringBuilders.append(builder, globexPurpleBackgroundText, ", globexRedBackground=", globexRedBackgroundText, ", globexYellowBackground=");
        // finish receives only the seventh value and the closing parenthesis, completing
        // HeaderBar(...=..., ...).
        return StringBuilders.finish(builder, globexYellowBackgroundText, ")");
    }

    /**
     * The constructor is positional and unchecked: all seven parameters are longs, so an argument
     * swap still compiles.
     */
    public HeaderBarColors(long acmeBackground, long globexBlueBackground, long globexBrownBackground, long globexGreenBackground, long globexPurpleBackground, long globexRedBackground, long globexYellowBackground) {
        this.acmeBackground = acmeBackground;
        this.globexBlueBackground = globexBlueBackground;
        this.globexBrownBackground = globexBrownBackground;
        this.globexGreenBackground = globexGreenBackground;
        this.globexPurpleBackground = globexPurpleBackground;
        this.globexRedBackground = globexRedBackground;
        this.globexYellowBackground = globexYellowBackground;
    }
}
