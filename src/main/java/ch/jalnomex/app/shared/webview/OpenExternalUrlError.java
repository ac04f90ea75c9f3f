/*
 * Error with a fixed message for failing to open an external URL.
 */
package ch.jalnomex.app.shared.webview;

import analytics.AppError;

public final class OpenExternalUrlError extends AppError {
  public OpenExternalUrlError() {
    super("Failed to open external URL");
  }
}
