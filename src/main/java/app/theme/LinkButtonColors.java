/*
 * Holds ten link-text colors as immutable longs: a base value plus Active, Disabled, Focus and
 * Hover variants, each also with an Inverted form. equals, hashCode and toString all run over the
 * fields in constructor order, comparing with ColorUtil.colorEquals, hashing via Long.hashCode and
 * StringBuilderUtils.hashLong, and formatting via ColorUtil.colorToString.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

public final class LinkButtonColors {
    public final long linkText;
    public final long linkTextActive;
    public final long linkTextActiveInverted;
    public final long linkTextDisabled;
    public final long linkTextDisabledInverted;
    public final long linkTextFocus;
    public final long linkTextFocusInverted;
    public final long linkTextHover;
    public final long linkTextHoverInverted;
    /**
     * linkTextInverted is declared last, after the Hover pair, so it is the value added directly
     * at the end of hashCode and printed last by toString.
     */
    public final long linkTextInverted;
    
    /**
     * All ten parameters are longs taken by position, in the same order as the fields; the
     * compiler does not catch a swapped pair.
     */
    public LinkButtonColors(
        long linkText,
        long linkTextActive,
        long linkTextActiveInverted,
        long linkTextDisabled,
        long linkTextDisabledInverted,
        long linkTextFocus,
        long linkTextFocusInverted,
        long linkTextHover,
        long linkTextHoverInverted,
        long linkTextInverted
    )
    {
        this.linkText = linkText;
        this.linkTextActive = linkTextActive;
        this.linkTextActiveInverted = linkTextActiveInverted;
        this.linkTextDisabled = linkTextDisabled;
        this.linkTextDisabledInverted = linkTextDisabledInverted;
        this.linkTextFocus = linkTextFocus;
        this.linkTextFocusInverted = linkTextFocusInverted;
        this.linkTextHover = linkTextHover;
        this.linkTextHoverInverted = linkTextHoverInverted;
        this.linkTextInverted = linkTextInverted;
    }
    public boolean equals(
        Object other
    )
    {
        // Identity returns true immediately; null and other types fail instanceof and return
        // false.
        if (this == other) return true;
        if (!(other instanceof LinkButtonColors)) return false;
        else {
            var that = (LinkButtonColors)other;
            // Every one of the ten pairs must satisfy ColorUtil.colorEquals; evaluation stops at
            // the first pair that does not.
            return ColorUtil.colorEquals(this.linkText, that.linkText) &&
                ColorUtil.colorEquals(this.linkTextActive, that.linkTextActive) &&
                ColorUtil.colorEquals(this.linkTextActiveInverted, that.linkTextActiveInverted) &&
                ColorUtil.colorEquals(this.linkTextDisabled, that.linkTextDisabled) &&
                ColorUtil.colorEquals(this.linkTextDisabledInverted, that.linkTextDisabledInverted) &&
                ColorUtil.colorEquals(this.linkTextFocus, that.linkTextFocus) &&
                ColorUtil.colorEquals(this.linkTextFocusInverted, that.linkTextFocusInverted) &&
                ColorUtil.colorEquals(this.linkTextHover, that.linkTextHover) &&
                ColorUtil.colorEquals(this.linkTextHoverInverted, that.linkTextHoverInverted) &&
                ColorUtil.colorEquals(this.linkTextInverted, that.linkTextInverted);
        }
    }
    /**
     * Must cover the same fields as equals. The first field is multiplied by 31, and each later
     * one is folded in through StringBuilderUtils.hashLong.
     */
    public int hashCode()
    {
        // linkText seeds the hash: for example, linkText = 10L gives Long.hashCode 10 and a seed
        // of 310.
        int result = Long.hashCode(linkText) * 31;
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextActive
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextActiveInverted
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextDisabledInverted
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextFocus
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextFocusInverted
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextHover
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            linkTextHoverInverted
        );
        // If result were 310 and linkTextInverted were 1L, the return value would be 311; this
        // last addition skips hashLong.
        return Long.hashCode(linkTextInverted) + result;
    }
    /**
     * Produces LinkButton(linkText=..., ..., linkTextInverted=...), with each color formatted by
     * ColorUtil.colorToString; the prefix omits Colors.
     */
    public String toString()
    {
        // Chunks hand off through labels: each call ends with the name of the next field, and the
        // following call opens with that field's value.
        StringBuilder builder = StringBuilders.start(
            "LinkButton(linkText=",
            ColorUtil.colorToString(linkText),
            ", linkTextActive=",
            ColorUtil.colorToString(linkTextActive),
            ", linkTextActiveInverted="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(linkTextActiveInverted),
            ", linkTextDisabled=",
            ColorUtil.colorToString(linkTextDisabled),
            ", linkTextDisabledInverted="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(linkTextDisabledInverted),
            ", linkTextFocus=",
            ColorUtil.colorToString(linkTextFocus),
            ", linkTextFocusInverted="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(linkTextFocusInverted),
            ", linkTextHover=",
            ColorUtil.colorToString(linkTextHover),
            ", linkTextHoverInverted="
        );
        // finish carries the last two values, the linkTextInverted label between them, and the
        // closing parenthesis, and returns the String.
        return StringBuilders.finish(
            builder,
            ColorUtil.colorToString(linkTextHoverInverted),
            ", linkTextInverted=",
            ColorUtil.colorToString(linkTextInverted),
            ")"
        );
    }
}
