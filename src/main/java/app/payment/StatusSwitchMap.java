/*
 * Builds a table with one slot per TwintResult constant and stores 1, 2 and 3 in slots 0, 1 and 2.
 * Any further slot stays 0.
 */
package app.payment;

import app.twint.TwintResult;

// Maps Twint result ordinals to switch case indices.
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$app$twint$TwintResult;

    static {
        int[] ordinals = new int[TwintResult.values().length];
        try {
            // Each try reads TwintResult.TW_B_SUCCESS and writes a fixed slot; a NoSuchFieldError
            // skips only that write.
            TwintResult result = TwintResult.TW_B_SUCCESS;
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            TwintResult result = TwintResult.TW_B_SUCCESS;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            TwintResult result = TwintResult.TW_B_SUCCESS;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$twint$TwintResult = ordinals;
    }
}
