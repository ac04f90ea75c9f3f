/*
 * Keeps card-form state in static, process-wide mutable fields: fresh models, INITIAL, an empty
 * language, a result of "" and -1, and a null session.
 */
package app.payment;

public abstract class PaymentState {

    public static CreditCardCvvModel cardState = new CreditCardCvvModel();

    public static CreditCardDateModel wallet = new CreditCardDateModel();
    public static DccModel transaction = new DccModel();

    public static CardFormState method = CardFormState.INITIAL;

    public static String language = "";

    public static TimestampedValue lastResult = new TimestampedValue("", -1L);
    public static CreditCardDCCData session;

    /**
     * Restores every starting value by creating new objects, so a caller still holding an old
     * reference keeps the old object.
     */
    public static void reset() {
        cardState = new CreditCardCvvModel();
        wallet = new CreditCardDateModel();
        transaction = new DccModel();
        method = CardFormState.INITIAL;
        language = "";
        lastResult = new TimestampedValue("", -1L);
        session = null;
    }
}
