/*
 * Resumption frame for WebViewProvider.clearSessions that keeps the iterator, index and current
 * WebViewSession across suspensions.
 */
package app.async;

import webview.WebViewProvider;

import java.util.Iterator;

// app.web.WebPage is the session clearSessions goes through (WebViewProvider.sessions' values).
import app.webview.WebViewSession;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public int index;
    public final WebViewProvider owner;
    public Iterator iterator;
    public WebViewSession page;

    public LoadContinuation(WebViewProvider controller, ContinuationImpl continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stores the resumed value and sets the label's sign bit, the Kotlin resume flag, so
        // clearSessions is re-entered with this existing frame instead of a new one.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.clearSessions(this);
    }
}
