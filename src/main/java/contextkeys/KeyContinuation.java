/*
 * Saves the suspended state of the owner's resolve call; on resumption it records the result,
 * flags the label as resumed and calls resolve again with itself.
 */
package contextkeys;

import ap.ContinuationImpl;

public final class KeyContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContextKeyOwner this$0;

    public KeyContinuation(ContextKeyOwner contextKeyOwner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = contextKeyOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed after a suspension.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolve(null, this);
    }
}
