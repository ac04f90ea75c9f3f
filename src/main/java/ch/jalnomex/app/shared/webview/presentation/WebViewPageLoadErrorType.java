/*
 * AppError whose message is whatever page load error text the caller passes.
 */
package ch.jalnomex.app.shared.webview.presentation;

import analytics.AppError;

public final class WebViewPageLoadErrorType extends AppError {
  public WebViewPageLoadErrorType(String message) {
    super(message);
  }
}
