/*
 * Suspended state for the view model's awaitReady call; on resumption it keeps the result, flags
 * the label as resumed and re-enters awaitReady with itself as continuation.
 */
package app.zendavia;

import ap.ContinuationImpl;

public final class ZendaViaContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ZendaViaViewModel this$0;

    public ZendaViaContinuation(ZendaViaViewModel zendaViaViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = zendaViaViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed after a suspension.
        this.label |= Integer.MIN_VALUE;
        return ZendaViaViewModel.awaitReady(this.this$0, null, this);
    }
}
