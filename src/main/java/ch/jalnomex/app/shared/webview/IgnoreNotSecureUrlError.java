/*
 * Error with a fixed message for refusing a non-secure URL.
 */
package ch.jalnomex.app.shared.webview;

import analytics.AppError;

public final class IgnoreNotSecureUrlError extends AppError {
  public IgnoreNotSecureUrlError() {
    super("Will not open URL because url is not secure");
  }
}
