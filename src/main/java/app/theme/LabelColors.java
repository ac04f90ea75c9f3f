/*
 * Stores seventeen label colors as public final longs and supplies value equality, hashing and a
 * readable form for them. equals compares fields pairwise with ColorUtil.colorEquals, hashCode
 * folds them through Long.hashCode and StringBuilderUtils.hashLong, and toString lists each via
 * ColorUtil.colorToString under the prefix Label. All three follow the constructor's field order,
 * from backgroundFilledred to textShowroom.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

/**
 * The fields are an uneven set of two background, seven border and eight text colors, with
 * textInfoiconFilledgreen1 as a separate field beside textInfoiconFilledgreen.
 */
public final class LabelColors {
    public final long backgroundFilledred;
    public final long backgroundInfoiconFilledgreen;
    public final long borderFilledred;
    public final long borderGebraucht;
    public final long borderGeprfterckgabe;
    public final long borderInfoiconFilledgreen;
    public final long borderInfoiconShowroom;
    public final long borderNeu;
    public final long borderShowroom;
    public final long textFilledred;
    public final long textGebraucht;
    public final long textGeprfterckgabe;
    public final long textInfoiconFilledgreen;
    /**
     * textInfoiconFilledgreen1 is an independent value; it is compared, hashed and printed on its
     * own and is not tied to textInfoiconFilledgreen.
     */
    public final long textInfoiconFilledgreen1;
    public final long textInfoiconShowroom;
    public final long textNeu;
    public final long textShowroom;
    
    /**
     * Parameters are positional longs in field order. With seventeen of the same type, a swapped
     * pair compiles and goes unnoticed, so keep call sites aligned with this list.
     */
    public LabelColors(
        long backgroundFilledred,
        long backgroundInfoiconFilledgreen,
        long borderFilledred,
        long borderGebraucht,
        long borderGeprfterckgabe,
        long borderInfoiconFilledgreen,
        long borderInfoiconShowroom,
        long borderNeu,
        long borderShowroom,
        long textFilledred,
        long textGebraucht,
        long textGeprfterckgabe,
        long textInfoiconFilledgreen,
        long textInfoiconFilledgreen1,
        long textInfoiconShowroom,
        long textNeu,
        long textShowroom
    )
    {
        this.backgroundFilledred = backgroundFilledred;
        this.backgroundInfoiconFilledgreen = backgroundInfoiconFilledgreen;
        this.borderFilledred = borderFilledred;
        this.borderGebraucht = borderGebraucht;
        this.borderGeprfterckgabe = borderGeprfterckgabe;
        this.borderInfoiconFilledgreen = borderInfoiconFilledgreen;
        this.borderInfoiconShowroom = borderInfoiconShowroom;
        this.borderNeu = borderNeu;
        this.borderShowroom = borderShowroom;
        this.textFilledred = textFilledred;
        this.textGebraucht = textGebraucht;
        this.textGeprfterckgabe = textGeprfterckgabe;
        this.textInfoiconFilledgreen = textInfoiconFilledgreen;
        this.textInfoiconFilledgreen1 = textInfoiconFilledgreen1;
        this.textInfoiconShowroom = textInfoiconShowroom;
        this.textNeu = textNeu;
        this.textShowroom = textShowroom;
    }
    public boolean equals(
        Object other
    )
    {
        // Returns true at once for the same instance; otherwise a null or non-LabelColors argument
        // fails the instanceof test and yields false.
        if (this == other) return true;
        if (!(other instanceof LabelColors)) return false;
        else {
            var that = (LabelColors)other;
            // Compares all seventeen pairs with ColorUtil.colorEquals; && stops at the first
            // mismatch, so a difference in backgroundFilledred alone costs one call.
            return ColorUtil.colorEquals(this.backgroundFilledred, that.backgroundFilledred) &&
                ColorUtil.colorEquals(this.backgroundInfoiconFilledgreen, that.backgroundInfoiconFilledgreen) &&
                ColorUtil.colorEquals(this.borderFilledred, that.borderFilledred) &&
                ColorUtil.colorEquals(this.borderGebraucht, that.borderGebraucht) &&
                ColorUtil.colorEquals(this.borderGeprfterckgabe, that.borderGeprfterckgabe) &&
                ColorUtil.colorEquals(this.borderInfoiconFilledgreen, that.borderInfoiconFilledgreen) &&
                ColorUtil.colorEquals(this.borderInfoiconShowroom, that.borderInfoiconShowroom) &&
                ColorUtil.colorEquals(this.borderNeu, that.borderNeu) &&
                ColorUtil.colorEquals(this.borderShowroom, that.borderShowroom) &&
                ColorUtil.colorEquals(this.textFilledred, that.textFilledred) &&
                ColorUtil.colorEquals(this.textGebraucht, that.textGebraucht) &&
                ColorUtil.colorEquals(this.textGeprfterckgabe, that.textGeprfterckgabe) &&
                ColorUtil.colorEquals(this.textInfoiconFilledgreen, that.textInfoiconFilledgreen) &&
                ColorUtil.colorEquals(this.textInfoiconFilledgreen1, that.textInfoiconFilledgreen1) &&
                ColorUtil.colorEquals(this.textInfoiconShowroom, that.textInfoiconShowroom) &&
                ColorUtil.colorEquals(this.textNeu, that.textNeu) &&
                ColorUtil.colorEquals(this.textShowroom, that.textShowroom);
        }
    }
    /**
     * Starts from backgroundFilledred and folds in the fields in the same order as equals; int
     * overflow wraps silently, which Java defines and the result depends on.
     */
    public int hashCode()
    {
        // For backgroundFilledred = 2L, Long.hashCode gives 2 (the upper 32 bits are zero), and
        // the seed is 2 * 31 = 62.
        int result = Long.hashCode(backgroundFilledred) * 31;
        // Fifteen hashLong steps follow, backgroundInfoiconFilledgreen through textNeu, each
        // feeding the previous result back in, so swapping two of them alters the hash.
        result = StringBuilderUtils.hashLong(
            result,
            31,
            backgroundInfoiconFilledgreen
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderFilledred
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderGebraucht
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderGeprfterckgabe
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderInfoiconFilledgreen
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderInfoiconShowroom
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderNeu
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            borderShowroom
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textFilledred
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textGebraucht
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textGeprfterckgabe
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textInfoiconFilledgreen
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textInfoiconFilledgreen1
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textInfoiconShowroom
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            textNeu
        );
        // textShowroom is added directly rather than through hashLong; if result were 62 and
        // textShowroom 7L, the method would return 69.
        return Long.hashCode(textShowroom) + result;
    }
    /**
     * Renders Label(backgroundFilledred=..., ..., textShowroom=...), dropping the Colors suffix
     * from the printed type name.
     */
    public String toString()
    {
        // start takes the prefix, two values and the label of the third; each later append begins
        // with the value for the label that closed the previous call.
        StringBuilder builder = StringBuilders.start(
            "Label(backgroundFilledred=",
            ColorUtil.colorToString(backgroundFilledred),
            ", backgroundInfoiconFilledgreen=",
            ColorUtil.colorToString(backgroundInfoiconFilledgreen),
            ", borderFilledred="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(borderFilledred),
            ", borderGebraucht=",
            ColorUtil.colorToString(borderGebraucht),
            ", borderGeprfterckgabe="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(borderGeprfterckgabe),
            ", borderInfoiconFilledgreen=",
            ColorUtil.colorToString(borderInfoiconFilledgreen),
            ", borderInfoiconShowroom="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(borderInfoiconShowroom),
            ", borderNeu=",
            ColorUtil.colorToString(borderNeu),
            ", borderShowroom="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(borderShowroom),
            ", textFilledred=",
            ColorUtil.colorToString(textFilledred),
            ", textGebraucht="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(textGebraucht),
            ", textGeprfterckgabe=",
            ColorUtil.colorToString(textGeprfterckgabe),
            ", textInfoiconFilledgreen="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(textInfoiconFilledgreen),
            ", textInfoiconFilledgreen1=",
            ColorUtil.colorToString(textInfoiconFilledgreen1),
            ", textInfoiconShowroom="
        );
        // This last append ends on the textShowroom label, so finish adds only its value and the
        // closing parenthesis.
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(textInfoiconShowroom),
            ", textNeu=",
            ColorUtil.colorToString(textNeu),
            ", textShowroom="
        );
        return StringBuilders.finish(
            builder,
            ColorUtil.colorToString(textShowroom),
            ")"
        );
    }
}
