/*
 * Holds the suspended state of CheckoutFlowCollector.collect; when resumed it stores the result
 * and calls collect again, passing itself as the continuation.
 */
package ch.jalnomex.app.checkout.presentation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckoutContinuation extends ContinuationImpl {
    public final CheckoutFlowCollector this$0;
    public Object result;
    public int label;

    public CheckoutContinuation(CheckoutFlowCollector checkoutFlowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = checkoutFlowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and leaves its low bits untouched, just before collect
        // re-enters with this object.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
