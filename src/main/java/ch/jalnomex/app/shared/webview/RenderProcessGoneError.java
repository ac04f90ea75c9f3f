/*
 * Error with a fixed message for a crashed web render process.
 */
package ch.jalnomex.app.shared.webview;

import analytics.AppError;

public final class RenderProcessGoneError extends AppError {
  public RenderProcessGoneError() {
    super("Render process crash");
  }
}
