/*
 * Error with a fixed message saying the URL could not be assembled because portal is null.
 */
package ch.jalnomex.app.shared.webview.domain;

import analytics.AppError;

public final class AssembleUrlUseCase$UrlAssemblingError extends AppError {
  public AssembleUrlUseCase$UrlAssemblingError() {
    super("could not assemble url, portal is null");
  }
}
