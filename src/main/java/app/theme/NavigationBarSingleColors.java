/*
 * Keeps ten immutable label-text colors, active and inactive values for Cart, Categories, Home,
 * Lists and Profile, and gives them value semantics. equals relies on ColorUtil.colorEquals,
 * hashCode on Long.hashCode plus StringBuilderUtils.hashLong, and toString on
 * ColorUtil.colorToString. All three walk the fields in the order they are declared.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

/**
 * Shares its ten field names with NavigationBarSingleBigColors, yet the two never compare equal:
 * instanceof checks this final class only, and toString prints a different prefix.
 */
public final class NavigationBarSingleColors {
    public final long labelTextActiveCart;
    public final long labelTextActiveCategories;
    public final long labelTextActiveHome;
    public final long labelTextActiveLists;
    public final long labelTextActiveProfile;
    public final long labelTextCart;
    public final long labelTextCategories;
    public final long labelTextHome;
    public final long labelTextLists;
    public final long labelTextProfile;
    
    /**
     * Takes the ten longs by position in field order; the compiler cannot catch a swapped pair,
     * since every parameter has the same type.
     */
    public NavigationBarSingleColors(
        long labelTextActiveCart,
        long labelTextActiveCategories,
        long labelTextActiveHome,
        long labelTextActiveLists,
        long labelTextActiveProfile,
        long labelTextCart,
        long labelTextCategories,
        long labelTextHome,
        long labelTextLists,
        long labelTextProfile
    )
    {
        this.labelTextActiveCart = labelTextActiveCart;
        this.labelTextActiveCategories = labelTextActiveCategories;
        this.labelTextActiveHome = labelTextActiveHome;
        this.labelTextActiveLists = labelTextActiveLists;
        this.labelTextActiveProfile = labelTextActiveProfile;
        this.labelTextCart = labelTextCart;
        this.labelTextCategories = labelTextCategories;
        this.labelTextHome = labelTextHome;
        this.labelTextLists = labelTextLists;
        this.labelTextProfile = labelTextProfile;
    }
    public boolean equals(
        Object other
    )
    {
        // Identity returns true without comparing; a null argument fails instanceof and returns
        // false.
        if (this == other) return true;
        if (!(other instanceof NavigationBarSingleColors)) return false;
        else {
            var that = (NavigationBarSingleColors)other;
            // All ten pairs must pass ColorUtil.colorEquals; && ends the check at the first
            // failing pair.
            return ColorUtil.colorEquals(this.labelTextActiveCart, that.labelTextActiveCart) &&
                ColorUtil.colorEquals(this.labelTextActiveCategories, that.labelTextActiveCategories) &&
                ColorUtil.colorEquals(this.labelTextActiveHome, that.labelTextActiveHome) &&
                ColorUtil.colorEquals(this.labelTextActiveLists, that.labelTextActiveLists) &&
                ColorUtil.colorEquals(this.labelTextActiveProfile, that.labelTextActiveProfile) &&
                ColorUtil.colorEquals(this.labelTextCart, that.labelTextCart) &&
                ColorUtil.colorEquals(this.labelTextCategories, that.labelTextCategories) &&
                ColorUtil.colorEquals(this.labelTextHome, that.labelTextHome) &&
                ColorUtil.colorEquals(this.labelTextLists, that.labelTextLists) &&
                ColorUtil.colorEquals(this.labelTextProfile, that.labelTextProfile);
        }
    }
    public int hashCode()
    {
        // For labelTextActiveCart = (2L << 32) | 3, Long.hashCode XORs the halves to 2 ^ 3 = 1, so
        // the seed is 31.
        int result = Long.hashCode(labelTextActiveCart) * 31;
        // labelTextActiveCategories through labelTextLists each pass through hashLong with the
        // running result; changing that sequence changes every hash.
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextActiveCategories
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextActiveHome
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextActiveLists
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextActiveProfile
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextCart
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextCategories
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextHome
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextLists
        );
        // The tenth field joins by plain addition: result 31 and labelTextProfile 5L would give
        // 36.
        return Long.hashCode(labelTextProfile) + result;
    }
    /**
     * Yields NavigationBarSingle(labelTextActiveCart=..., ..., labelTextProfile=...), with each
     * color formatted by ColorUtil.colorToString.
     */
    public String toString()
    {
        // start seeds the builder with the prefix, two values and the third label; later appends
        // pick up from the label the previous call left open.
        StringBuilder builder = StringBuilders.start(
            "NavigationBarSingle(labelTextActiveCart=",
            ColorUtil.colorToString(labelTextActiveCart),
            ", labelTextActiveCategories=",
            ColorUtil.colorToString(labelTextActiveCategories),
            ", labelTextActiveHome="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(labelTextActiveHome),
            ", labelTextActiveLists=",
            ColorUtil.colorToString(labelTextActiveLists),
            ", labelTextActiveProfile="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(labelTextActiveProfile),
            ", labelTextCart=",
            ColorUtil.colorToString(labelTextCart),
            ", labelTextCategories="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(labelTextCategories),
            ", labelTextHome=",
            ColorUtil.colorToString(labelTextHome),
            ", labelTextLists="
        );
        // finish receives the last two values, with the labelTextProfile label between them, and
        // the closing parenthesis.
        return StringBuilders.finish(
            builder,
            ColorUtil.colorToString(labelTextLists),
            ", labelTextProfile=",
            ColorUtil.colorToString(labelTextProfile),
            ")"
        );
    }
}
