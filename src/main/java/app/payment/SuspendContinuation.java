/*
 * Resumption object for RequestClient.fetch. invokeSuspend stores the delivered value and calls
 * fetch again with itself.
 */
package app.payment;

public final class SuspendContinuation extends ap.c_2 {
    public Object result;
    public int label;
    public ETagJsonResult request;
    public RequestClient client;

    public final RequestClient owner;

    public SuspendContinuation(RequestClient owner, ap.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit by OR keeps label's other bits as they were.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetch(this);
    }
}
