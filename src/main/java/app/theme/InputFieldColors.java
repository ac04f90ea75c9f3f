/*
 * Holds thirty-five color values for an input field as public final longs and gives the holder
 * value semantics. The constructor copies each argument into the field of the same name. equals
 * then compares the fields pairwise with ColorUtil.colorEquals, hashCode folds them into an int
 * through Long.hashCode and StringBuilderUtils.hashLong, and toString renders each through
 * ColorUtil.colorToString inside a labelled list. All four walk the fields in one fixed order,
 * fieldBackground first and valueTextFocus last, and nothing can change after construction.
 */
package app.theme;

import app.compose.StringBuilderUtils;
import app.graphics.ColorUtil;
import app.text.StringBuilders;

/**
 * Final, with only final primitive fields, so an instance's values are fixed once the constructor
 * returns. The thirty-five fields form seven families (fieldBackground, fieldBorder, helpText,
 * iconafterBackground, iconbeforeBackground, labelText, valueText), each with a bare member
 * followed by Disabled, Error, Filled and Focus variants.
 */
public final class InputFieldColors {
    /**
     * Each field is the raw long handed to ColorUtil; this class never validates, converts or
     * decodes it, so any long, including negative values, is accepted and stored as given.
     */
    public final long fieldBackground;
    public final long fieldBackgroundDisabled;
    public final long fieldBackgroundError;
    public final long fieldBackgroundFilled;
    public final long fieldBackgroundFocus;
    public final long fieldBorder;
    public final long fieldBorderDisabled;
    public final long fieldBorderError;
    public final long fieldBorderFilled;
    public final long fieldBorderFocus;
    public final long helpText;
    public final long helpTextDisabled;
    public final long helpTextError;
    public final long helpTextFilled;
    public final long helpTextFocus;
    /**
     * The iconafter and iconbefore families keep this lowercase spelling everywhere, including the
     * toString labels, so renaming them changes the printed output as well as the public fields.
     */
    public final long iconafterBackground;
    public final long iconafterBackgroundDisabled;
    public final long iconafterBackgroundError;
    public final long iconafterBackgroundFilled;
    public final long iconafterBackgroundFocus;
    public final long iconbeforeBackground;
    public final long iconbeforeBackgroundDisabled;
    public final long iconbeforeBackgroundError;
    public final long iconbeforeBackgroundFilled;
    public final long iconbeforeBackgroundFocus;
    public final long labelText;
    public final long labelTextDisabled;
    public final long labelTextError;
    public final long labelTextFilled;
    public final long labelTextFocus;
    public final long valueText;
    public final long valueTextDisabled;
    public final long valueTextError;
    public final long valueTextFilled;
    public final long valueTextFocus;
    
    /**
     * Arguments are positional and all of type long, so two swapped arguments still compile and
     * silently land in the wrong fields. The parameter order matches the field declarations and
     * must keep matching equals, hashCode and toString if a color is added.
     */
    public InputFieldColors(
        long fieldBackground,
        long fieldBackgroundDisabled,
        long fieldBackgroundError,
        long fieldBackgroundFilled,
        long fieldBackgroundFocus,
        long fieldBorder,
        long fieldBorderDisabled,
        long fieldBorderError,
        long fieldBorderFilled,
        long fieldBorderFocus,
        long helpText,
        long helpTextDisabled,
        long helpTextError,
        long helpTextFilled,
        long helpTextFocus,
        long iconafterBackground,
        long iconafterBackgroundDisabled,
        long iconafterBackgroundError,
        long iconafterBackgroundFilled,
        long iconafterBackgroundFocus,
        long iconbeforeBackground,
        long iconbeforeBackgroundDisabled,
        long iconbeforeBackgroundError,
        long iconbeforeBackgroundFilled,
        long iconbeforeBackgroundFocus,
        long labelText,
        long labelTextDisabled,
        long labelTextError,
        long labelTextFilled,
        long labelTextFocus,
        long valueText,
        long valueTextDisabled,
        long valueTextError,
        long valueTextFilled,
        long valueTextFocus
    )
    {
        // Every field is assigned exactly once here; being final, none can change afterwards, and
        // as primitives they share no state with the caller's variables.
        this.fieldBackground = fieldBackground;
        this.fieldBackgroundDisabled = fieldBackgroundDisabled;
        this.fieldBackgroundError = fieldBackgroundError;
        this.fieldBackgroundFilled = fieldBackgroundFilled;
        this.fieldBackgroundFocus = fieldBackgroundFocus;
        this.fieldBorder = fieldBorder;
        this.fieldBorderDisabled = fieldBorderDisabled;
        this.fieldBorderError = fieldBorderError;
        this.fieldBorderFilled = fieldBorderFilled;
        this.fieldBorderFocus = fieldBorderFocus;
        this.helpText = helpText;
        this.helpTextDisabled = helpTextDisabled;
        this.helpTextError = helpTextError;
        this.helpTextFilled = helpTextFilled;
        this.helpTextFocus = helpTextFocus;
        this.iconafterBackground = iconafterBackground;
        this.iconafterBackgroundDisabled = iconafterBackgroundDisabled;
        this.iconafterBackgroundError = iconafterBackgroundError;
        this.iconafterBackgroundFilled = iconafterBackgroundFilled;
        this.iconafterBackgroundFocus = iconafterBackgroundFocus;
        this.iconbeforeBackground = iconbeforeBackground;
        this.iconbeforeBackgroundDisabled = iconbeforeBackgroundDisabled;
        this.iconbeforeBackgroundError = iconbeforeBackgroundError;
        this.iconbeforeBackgroundFilled = iconbeforeBackgroundFilled;
        this.iconbeforeBackgroundFocus = iconbeforeBackgroundFocus;
        this.labelText = labelText;
        this.labelTextDisabled = labelTextDisabled;
        this.labelTextError = labelTextError;
        this.labelTextFilled = labelTextFilled;
        this.labelTextFocus = labelTextFocus;
        this.valueText = valueText;
        this.valueTextDisabled = valueTextDisabled;
        this.valueTextError = valueTextError;
        this.valueTextFilled = valueTextFilled;
        this.valueTextFocus = valueTextFocus;
    }
    /**
     * Returns true only when other is an InputFieldColors whose thirty-five colors all match this
     * one's according to ColorUtil.colorEquals; an object of any other class, even one with the
     * same field names, never compares equal.
     */
    public boolean equals(
        Object other
    )
    {
        // Identity short-cut: the same instance is equal to itself without running the thirty-five
        // comparisons.
        if (this == other) return true;
        // instanceof is false for null, so equals(null) returns false instead of throwing; because
        // the class is final, only true InputFieldColors instances get past this check.
        if (!(other instanceof InputFieldColors)) return false;
        else {
            // The cast cannot fail, because the instanceof test above has already returned false
            // for every other type.
            var that = (InputFieldColors)other;
            // The && chain stops at the first pair that differs, so for two instances differing
            // only in fieldBackground just one colorEquals call runs, while equal instances cost
            // all thirty-five.
            return ColorUtil.colorEquals(this.fieldBackground, that.fieldBackground) &&
                ColorUtil.colorEquals(this.fieldBackgroundDisabled, that.fieldBackgroundDisabled) &&
                ColorUtil.colorEquals(this.fieldBackgroundError, that.fieldBackgroundError) &&
                ColorUtil.colorEquals(this.fieldBackgroundFilled, that.fieldBackgroundFilled) &&
                ColorUtil.colorEquals(this.fieldBackgroundFocus, that.fieldBackgroundFocus) &&
                ColorUtil.colorEquals(this.fieldBorder, that.fieldBorder) &&
                ColorUtil.colorEquals(this.fieldBorderDisabled, that.fieldBorderDisabled) &&
                ColorUtil.colorEquals(this.fieldBorderError, that.fieldBorderError) &&
                ColorUtil.colorEquals(this.fieldBorderFilled, that.fieldBorderFilled) &&
                ColorUtil.colorEquals(this.fieldBorderFocus, that.fieldBorderFocus) &&
                ColorUtil.colorEquals(this.helpText, that.helpText) &&
                ColorUtil.colorEquals(this.helpTextDisabled, that.helpTextDisabled) &&
                ColorUtil.colorEquals(this.helpTextError, that.helpTextError) &&
                ColorUtil.colorEquals(this.helpTextFilled, that.helpTextFilled) &&
                ColorUtil.colorEquals(this.helpTextFocus, that.helpTextFocus) &&
                ColorUtil.colorEquals(this.iconafterBackground, that.iconafterBackground) &&
                ColorUtil.colorEquals(this.iconafterBackgroundDisabled, that.iconafterBackgroundDisabled) &&
                ColorUtil.colorEquals(this.iconafterBackgroundError, that.iconafterBackgroundError) &&
                ColorUtil.colorEquals(this.iconafterBackgroundFilled, that.iconafterBackgroundFilled) &&
                ColorUtil.colorEquals(this.iconafterBackgroundFocus, that.iconafterBackgroundFocus) &&
                ColorUtil.colorEquals(this.iconbeforeBackground, that.iconbeforeBackground) &&
                ColorUtil.colorEquals(this.iconbeforeBackgroundDisabled, that.iconbeforeBackgroundDisabled) &&
                ColorUtil.colorEquals(this.iconbeforeBackgroundError, that.iconbeforeBackgroundError) &&
                ColorUtil.colorEquals(this.iconbeforeBackgroundFilled, that.iconbeforeBackgroundFilled) &&
                ColorUtil.colorEquals(this.iconbeforeBackgroundFocus, that.iconbeforeBackgroundFocus) &&
                ColorUtil.colorEquals(this.labelText, that.labelText) &&
                ColorUtil.colorEquals(this.labelTextDisabled, that.labelTextDisabled) &&
                ColorUtil.colorEquals(this.labelTextError, that.labelTextError) &&
                ColorUtil.colorEquals(this.labelTextFilled, that.labelTextFilled) &&
                ColorUtil.colorEquals(this.labelTextFocus, that.labelTextFocus) &&
                ColorUtil.colorEquals(this.valueText, that.valueText) &&
                ColorUtil.colorEquals(this.valueTextDisabled, that.valueTextDisabled) &&
                ColorUtil.colorEquals(this.valueTextError, that.valueTextError) &&
                ColorUtil.colorEquals(this.valueTextFilled, that.valueTextFilled) &&
                ColorUtil.colorEquals(this.valueTextFocus, that.valueTextFocus);
        }
    }
    /**
     * Combines every field into an int, starting from fieldBackground and ending with
     * valueTextFocus. Java int arithmetic wraps on overflow without error, so large intermediate
     * values simply wrap around rather than failing.
     */
    public int hashCode()
    {
        // Long.hashCode(v) XORs the upper and lower 32 bits of v, so for example v = (1L << 32) |
        // 5 gives 1 ^ 5 = 4; multiplying by 31 then gives 124 as the seed passed into the first
        // hashLong step.
        int result = Long.hashCode(fieldBackground) * 31;
        // Each step passes the running result, the multiplier 31 and the next field to
        // StringBuilderUtils.hashLong. Reordering these calls changes every hash value produced.
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBackgroundDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBackgroundError
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBackgroundFilled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBackgroundFocus
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBorder
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBorderDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBorderError
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBorderFilled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            fieldBorderFocus
        );
        // The families are hashed in declaration order; helpText is the eleventh value folded in,
        // after the five fieldBackground and five fieldBorder entries.
        result = StringBuilderUtils.hashLong(
            result,
            31,
            helpText
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            helpTextDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            helpTextError
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            helpTextFilled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            helpTextFocus
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconafterBackground
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconafterBackgroundDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconafterBackgroundError
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconafterBackgroundFilled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconafterBackgroundFocus
        );
        // iconbeforeBackground opens the fifth family and is the twenty-first field to enter the
        // running result.
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconbeforeBackground
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconbeforeBackgroundDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconbeforeBackgroundError
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconbeforeBackgroundFilled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            iconbeforeBackgroundFocus
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelText
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextError
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextFilled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            labelTextFocus
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            valueText
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            valueTextDisabled
        );
        result = StringBuilderUtils.hashLong(
            result,
            31,
            valueTextError
        );
        // valueTextFilled is the last of the thirty-three fields that go through hashLong; the
        // thirty-fifth field is handled differently on the next line.
        result = StringBuilderUtils.hashLong(
            result,
            31,
            valueTextFilled
        );
        // The final field is added directly, without another hashLong step. If result held 124 at
        // this point and valueTextFocus were 3L, the method would return 3 + 124 = 127.
        return Long.hashCode(valueTextFocus) + result;
    }
    /**
     * Produces InputField(fieldBackground=..., ..., valueTextFocus=...) with every color formatted
     * by ColorUtil.colorToString; the prefix is InputField, without the Colors suffix of the class
     * name.
     */
    public String toString()
    {
        // The text is built in chunks. start seeds the builder with the prefix, the first two
        // colors and the label for the third. Every append then continues with a value, the next
        // label, another value and the label after that.
        StringBuilder builder = StringBuilders.start(
            "InputField(fieldBackground=",
            ColorUtil.colorToString(fieldBackground),
            ", fieldBackgroundDisabled=",
            ColorUtil.colorToString(fieldBackgroundDisabled),
            ", fieldBackgroundError="
        );
        // Each chunk opens with the value whose label ended the previous chunk, so moving a label
        // between calls without moving its value misaligns every later name=value pair.
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(fieldBackgroundError),
            ", fieldBackgroundFilled=",
            ColorUtil.colorToString(fieldBackgroundFilled),
            ", fieldBackgroundFocus="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(fieldBackgroundFocus),
            ", fieldBorder=",
            ColorUtil.colorToString(fieldBorder),
            ", fieldBorderDisabled="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(fieldBorderDisabled),
            ", fieldBorderError=",
            ColorUtil.colorToString(fieldBorderError),
            ", fieldBorderFilled="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(fieldBorderFilled),
            ", fieldBorderFocus=",
            ColorUtil.colorToString(fieldBorderFocus),
            ", helpText="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(helpText),
            ", helpTextDisabled=",
            ColorUtil.colorToString(helpTextDisabled),
            ", helpTextError="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(helpTextError),
            ", helpTextFilled=",
            ColorUtil.colorToString(helpTextFilled),
            ", helpTextFocus="
        );
        // This chunk crosses from the helpText family into iconafterBackground, following the same
        // ordering as equals and hashCode.
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(helpTextFocus),
            ", iconafterBackground=",
            ColorUtil.colorToString(iconafterBackground),
            ", iconafterBackgroundDisabled="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(iconafterBackgroundDisabled),
            ", iconafterBackgroundError=",
            ColorUtil.colorToString(iconafterBackgroundError),
            ", iconafterBackgroundFilled="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(iconafterBackgroundFilled),
            ", iconafterBackgroundFocus=",
            ColorUtil.colorToString(iconafterBackgroundFocus),
            ", iconbeforeBackground="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(iconbeforeBackground),
            ", iconbeforeBackgroundDisabled=",
            ColorUtil.colorToString(iconbeforeBackgroundDisabled),
            ", iconbeforeBackgroundError="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(iconbeforeBackgroundError),
            ", iconbeforeBackgroundFilled=",
            ColorUtil.colorToString(iconbeforeBackgroundFilled),
            ", iconbeforeBackgroundFocus="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(iconbeforeBackgroundFocus),
            ", labelText=",
            ColorUtil.colorToString(labelText),
            ", labelTextDisabled="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(labelTextDisabled),
            ", labelTextError=",
            ColorUtil.colorToString(labelTextError),
            ", labelTextFilled="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(labelTextFilled),
            ", labelTextFocus=",
            ColorUtil.colorToString(labelTextFocus),
            ", valueText="
        );
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(valueText),
            ", valueTextDisabled=",
            ColorUtil.colorToString(valueTextDisabled),
            ", valueTextError="
        );
        // The last append leaves the builder ending in ", valueTextFocus=", so finish only has to
        // add the final value.
        StringBuilders.append(
            builder,
            ColorUtil.colorToString(valueTextError),
            ", valueTextFilled=",
            ColorUtil.colorToString(valueTextFilled),
            ", valueTextFocus="
        );
        // finish appends the last color and the closing parenthesis and returns the completed
        // String.
        return StringBuilders.finish(
            builder,
            ColorUtil.colorToString(valueTextFocus),
            ")"
        );
    }
}
