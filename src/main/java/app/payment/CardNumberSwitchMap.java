/*
 * Builds a lookup array with one slot per CardField constant, sets slots 0, 1 and 2 to 1, 2 and 3,
 * and leaves any other slot at 0.
 */
package app.payment;

// Maps card field ordinals to switch case indices.
public abstract class CardNumberSwitchMap {
    public static final int[] $SwitchMap$app$payment$CardField;

    static {
        int[] ordinals = new int[CardField.values().length];
        // Each store sits in its own try, so a NoSuchFieldError skips only that store and does not
        // stop the class from loading.
        try {
            ordinals[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CardField field = CardField.CARD_NUMBER;
            ordinals[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CardField field = CardField.CARD_NUMBER;
            ordinals[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$payment$CardField = ordinals;
    }
}
