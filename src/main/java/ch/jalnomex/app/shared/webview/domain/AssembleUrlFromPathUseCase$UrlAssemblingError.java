/*
 * AppError whose message is always the same fixed text about a null URL.
 */
package ch.jalnomex.app.shared.webview.domain;

import analytics.AppError;

public final class AssembleUrlFromPathUseCase$UrlAssemblingError extends AppError {
    public AssembleUrlFromPathUseCase$UrlAssemblingError() { super("could not assemble url, url is null"); }
}
