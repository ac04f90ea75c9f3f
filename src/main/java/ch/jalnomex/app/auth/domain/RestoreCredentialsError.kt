/*
 * Credential restore failure whose reporting is delegated to an AuthenticationError built from the
 * same exception.
 */
package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.auth.data.RestoreCredentialsException
import ch.jalnomex.app.auth.domain.error.AuthenticationError
import ch.jalnomex.app.auth.domain.error.ErrorReporter

data class RestoreCredentialsError(val exception: RestoreCredentialsException) : AuthFailure, ErrorReporter by AuthenticationError(exception)
