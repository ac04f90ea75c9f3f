package app.async;

import webview.WebViewProvider;

import java.util.Iterator;

import app.web.WebPage;

/**
 * Suspension state for closeAllSessions, keeping the iterator, index and current page between
 * resumptions.
 */
public final class LoadContinuation extends ap.c_2 {
    public Object result;
    public int label;
    public int index;
    public final WebViewProvider owner;
    public Iterator iterator;
    public WebPage page;

    public LoadContinuation(WebViewProvider controller, ap.c_2 continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags resumption so closeAllSessions continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        return WebViewProvider.clearSessions(this.owner, this);
    }
}
