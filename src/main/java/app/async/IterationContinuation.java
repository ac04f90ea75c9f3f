/*
 * Resumption frame for WebViewProvider.collectRequests that keeps the iterator and index between
 * suspensions; invokeSuspend stores the result, sets the label's sign bit and calls
 * collectRequests again with itself.
 */
package app.async;

import webview.WebViewProvider;

import java.util.Iterator;

public final class IterationContinuation extends ap.c_2 {
    public Object result;
    public int label;
    public Iterator iterator;
    public int index;
    public final WebViewProvider owner;

    public IterationContinuation(WebViewProvider controller, ap.c_2 continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return WebViewProvider.collectRequests(this.owner, this);
    }
}
