/*
 * Resumption object for GooglePayMethod.handleActivityResult. invokeSuspend stores the delivered
 * value and calls that method again with 0, null and itself.
 */
package app.payment;

public final class ServiceContinuation extends ap.c_2 {
    public Object result;
    public int label;
    public GooglePayMethod service;
    public String tag;

    public final GooglePayMethod owner;

    public ServiceContinuation(GooglePayMethod owner, ap.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit by OR keeps label's other bits as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleActivityResult(0, null, this);
    }
}
