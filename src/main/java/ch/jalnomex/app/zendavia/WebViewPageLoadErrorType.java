/*
 * AppError that passes only its caller's message to the base class.
 */
package ch.jalnomex.app.zendavia;

import analytics.AppError;

public final class WebViewPageLoadErrorType extends AppError {
    public WebViewPageLoadErrorType(String message) { super(message); }
}
