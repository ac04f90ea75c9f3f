/*
 * Warning, as an AppError, that a non-HTTPS DG URL was opened in a browser.
 */
package ch.jalnomex.app.shared.webview;

import analytics.AppError;

public final class OpenNotSecureDGUrlWarning extends AppError {
  public OpenNotSecureDGUrlWarning() {
    super("non HTTPS DG URL was opened in browser");
  }
}
