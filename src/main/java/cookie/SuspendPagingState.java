/*
 * Continuation state for a suspended call into owner's m. It keeps key, iterator and index beside
 * label and result; on resume it stores the result, sets the sign bit of label and calls m again
 * with null and itself.
 */
package cookie;

import ap.ContinuationImpl;

import app.process.f_2;

import java.util.Iterator;

public final class SuspendPagingState extends ContinuationImpl {
    public String key;
    public Iterator iterator;
    public int index;
    public int label;
    public Object result;
    public final f_2 owner;

    public SuspendPagingState(f_2 owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.m(null, this);
    }
}
