/*
 * Suspended state for an emit call on the login user data source. When resumed it keeps the
 * incoming result, marks its label as resumed and re-enters emit, passing itself as the
 * continuation.
 */
package app.zendavia;

import ap.ContinuationImpl;
import login.LoginUserDataSource;
import yo.Continuation;

public final class SuspendStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final LoginUserDataSource this$0;

    public SuspendStateContinuation(LoginUserDataSource loginUserDataSource, Continuation continuation) {
        super(continuation);
        this.this$0 = loginUserDataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as resumed after a suspension.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
