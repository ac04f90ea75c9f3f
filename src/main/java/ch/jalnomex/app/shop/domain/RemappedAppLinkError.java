/*
 * Error with a fixed message for an app link remapped to a tab root.
 */
package ch.jalnomex.app.shop.domain;

import analytics.AppError;

public final class RemappedAppLinkError extends AppError {
  public RemappedAppLinkError() {
    super("Remapped app link to tab root");
  }
}
