/*
 * Frame for ContentCaptureListener.process that keeps only the result; resuming stores the result,
 * sets the sign bit of label to mark a resume, and re-enters process with this frame.
 */
package app.links;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import services.ContentCaptureListener;

public final class ProxyContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentCaptureListener source;

    public ProxyContinuation(ContentCaptureListener contentCaptureListener, ContinuationImpl continuation) {
        super(continuation);
        this.source = contentCaptureListener;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.source.process(null, this);
    }
}
