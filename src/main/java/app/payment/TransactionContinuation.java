/*
 * Resumption object for Sha256.requestDccService. invokeSuspend stores the delivered value and
 * calls the method again with itself.
 */
package app.payment;

public final class TransactionContinuation extends ap.c_2 {
    public PaymentMethodData service;
    public Object result;
    public int label;
    public jp.e_2 request;

    public final Sha256 owner;

    public TransactionContinuation(Sha256 owner, ap.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The six other arguments are null here, so this object is the only carrier of data on
        // this call.
        return Sha256.requestDccService(this.owner, null, null, null, null, null, null, this);
    }
}
