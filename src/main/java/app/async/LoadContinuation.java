package app.async;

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
    public final WebViewController owner;
    public Iterator iterator;
    public WebPage page;

    public LoadContinuation(WebViewController controller, ap.c_2 continuation) {
        super(continuation);
        this.owner = controller;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags resumption so closeAllSessions continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        return WebViewController.closeAllSessions(this.owner, this);
    }
}
