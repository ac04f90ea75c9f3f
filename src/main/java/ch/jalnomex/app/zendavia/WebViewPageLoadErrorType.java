package ch.jalnomex.app.zendavia;

import logging.LoggableError;

/**
 * Loggable error for a web view page that failed to load.
 */
public final class WebViewPageLoadErrorType extends LoggableError {
    public WebViewPageLoadErrorType(String message) { super(message); }
}
