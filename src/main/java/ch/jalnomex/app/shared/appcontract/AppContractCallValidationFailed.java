/*
 * Error with a fixed message for a failed app contract host validation.
 */
package ch.jalnomex.app.shared.appcontract;

import analytics.AppError;

public final class AppContractCallValidationFailed extends AppError {
  public AppContractCallValidationFailed() {
    super("app contract call host validation failed");
  }
}
