/*
 * Holds ten label-text colors as immutable longs: an active and an inactive value for each of
 * Cart, Categories, Home, Lists and Profile. equals compares them with ColorUtil.colorEquals,
 * hashCode folds them through Long.hashCode and StringBuilderUtils.hashLong, and toString prints
 * them with ColorUtil.colorToString. All three use constructor order, with the five Active fields
 * first.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

/**
 * NavigationBarSingleColors declares the same ten fields, but equals tests instanceof this exact
 * final class, so an object of any other type is never equal to it, even with identical colors.
 */
public final class NavigationBarSingleBigColors {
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
     * Takes ten long parameters by position, Active values first; swapping an Active and a plain
     * argument compiles without complaint.
     */
    public NavigationBarSingleBigColors(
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
        // The same instance short-circuits to true; null or other types return false at
        // instanceof.
        if (this == other) return true;
        if (!(other instanceof NavigationBarSingleBigColors)) return false;
        else {
            var that = (NavigationBarSingleBigColors)other;
            // Stops at the first of the ten pairs that ColorUtil.colorEquals rejects.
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
        // labelTextActiveCart seeds the hash: a value of 4L gives Long.hashCode 4 and a seed of
        // 124.
        int result = Long.hashCode(labelTextActiveCart) * 31;
        // Eight hashLong steps follow, labelTextActiveCategories through labelTextLists, each
        // taking the prior result, so their order fixes the hash value.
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
        // labelTextProfile is added directly; with result 124 and labelTextProfile 6L, the return
        // would be 130.
        return Long.hashCode(labelTextProfile) + result;
    }
    /**
     * Builds NavigationBarSingleBig(labelTextActiveCart=..., ..., labelTextProfile=...), which
     * sets it apart in printed output from the NavigationBarSingle form.
     */
    public String toString()
    {
        // Each append opens with the value whose label closed the previous chunk, so labels and
        // values must be moved together.
        StringBuilder builder = StringBuilders.start(
            "NavigationBarSingleBig(labelTextActiveCart=",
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
        // finish adds the labelTextLists value, the labelTextProfile pair and the closing
        // parenthesis, then returns the String.
        return StringBuilders.finish(
            builder,
            ColorUtil.colorToString(labelTextLists),
            ", labelTextProfile=",
            ColorUtil.colorToString(labelTextProfile),
            ")"
        );
    }
}
