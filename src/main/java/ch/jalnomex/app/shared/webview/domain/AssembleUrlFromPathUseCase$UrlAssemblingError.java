package ch.jalnomex.app.shared.webview.domain;

import logging.LoggableError;

/**
 * Raised when the URL assembler returns null for a path.
 */
public final class AssembleUrlFromPathUseCase$UrlAssemblingError extends LoggableError {
    public AssembleUrlFromPathUseCase$UrlAssemblingError() { super("could not assemble url, url is null"); }
}
