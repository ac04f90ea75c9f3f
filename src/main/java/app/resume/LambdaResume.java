/*
 * Continuation that stores a resumed result and re-enters a ResumableOperation's execute with two
 * null arguments and itself as continuation.
 */
package app.resume;

import app.coroutines.ContinuationImpl;
import app.pipeline.ResumableOperation;

public final class LambdaResume extends ContinuationImpl {
    public int label;
    public String name;
    public Object result;
    public final ResumableOperation lambda;

    public LambdaResume(ResumableOperation operation, ContinuationImpl continuation) {
        super(continuation);
        this.lambda = operation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit before re-entry; the execute return value is passed straight back.
        this.label |= Integer.MIN_VALUE;
        return this.lambda.execute(null, null, this);
    }
}
