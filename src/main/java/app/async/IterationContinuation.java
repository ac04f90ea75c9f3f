package app.async;

import java.util.Iterator;

/**
 * Suspension state for collectRequests, keeping the iterator and index so iteration can resume.
 */
public final class IterationContinuation extends ap.c_2 {
    public Object result;
    public int label;
    public Iterator iterator;
    public int index;
    public final WebViewController owner;

    public IterationContinuation(WebViewController controller, ap.c_2 continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this as a resumed call, so the target reuses this frame.
        this.label |= Integer.MIN_VALUE;
        return WebViewController.collectRequests(this.owner, this);
    }
}
