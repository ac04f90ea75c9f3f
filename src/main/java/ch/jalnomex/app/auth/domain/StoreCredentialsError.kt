/*
 * Credential store failure that delegates reporting to an AuthenticationError wrapping its
 * exception, like its restore counterpart.
 */
package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.auth.data.StoreCredentialsException
import ch.jalnomex.app.auth.domain.error.AuthenticationError
import ch.jalnomex.app.auth.domain.error.ErrorReporter

data class StoreCredentialsError(val exception: StoreCredentialsException) : AuthFailure, ErrorReporter by AuthenticationError(exception)
