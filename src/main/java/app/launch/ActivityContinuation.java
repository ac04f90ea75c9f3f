/*
 * Keeps the locals of ElapsedProvider.handle alive across a suspension and resumes it by
 * re-entering handle with this frame and a null first argument.
 */
package app.launch;

import android.app.Activity;

import e2.k;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation extends ContinuationImpl {
    public int step;
    public Object result;
    public Activity activity;
    public k pending;
    public int state;
    public final ElapsedProvider provider;

    public ActivityContinuation(ElapsedProvider elapsedProvider, Continuation continuation) {
        super(continuation);
        this.provider = elapsedProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the re-entry as a resume of this frame rather than a fresh call.
        this.state |= Integer.MIN_VALUE;
        return this.provider.handle(null, this);
    }
}
