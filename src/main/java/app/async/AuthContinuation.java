/*
 * Holds the saved locals of a suspended SuspendBranch.emitStates call (index, step, iterator,
 * user, values), so invokeSuspend can resume that call by passing this same object back to
 * emitStates.
 */
package app.async;

import java.util.Iterator;
import java.util.Map;

import app.coroutine2.SuspendBranch;
import ch.jalnomex.app.auth.domain.AuthState;

public final class AuthContinuation extends ap.c_2 {
    public Object result;
    public int label;
    public int index;
    public final SuspendBranch owner;
    public int step;
    public Iterator iterator;
    public AuthState user;
    public Map values;

    public AuthContinuation(SuspendBranch functor, yo.c_2 continuation) {
        super(continuation);
        this.owner = functor;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, the Kotlin flag that marks a frame as resumed rather than new.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emitStates(null, this);
    }
}
