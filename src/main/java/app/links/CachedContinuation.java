/*
 * Frame for PaymentProvider.load that keeps a name across suspension; resuming stores the result,
 * sets the sign bit of state to mark a resume, and re-enters load with this frame.
 */
package app.links;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import services.PaymentProvider;

public final class CachedContinuation extends ContinuationImpl {
    public String name;
    public Object result;
    public int state;
    public final PaymentProvider provider;

    public CachedContinuation(PaymentProvider paymentProvider, ContinuationImpl continuation) {
        super(continuation);
        this.provider = paymentProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        return this.provider.load(null, this);
    }
}
