/*
 * Error with a fixed message for an unexpected app contract call.
 */
package ch.jalnomex.app.shared.appcontract;

import analytics.AppError;

public final class AppContractCallUnexpected extends AppError {
  public AppContractCallUnexpected() {
    super("unexpected app contract call ");
  }
}
