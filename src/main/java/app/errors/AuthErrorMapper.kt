package app.errors

import ch.jalnomex.app.auth.data.AuthenticationException
import ch.jalnomex.app.auth.data.InvalidGrantException
import ch.jalnomex.app.auth.data.LoginCompletionException
import ch.jalnomex.app.auth.data.LoginStartException
import ch.jalnomex.app.auth.data.NoSuitableBrowserException
import ch.jalnomex.app.auth.data.OtherBrowserException
import ch.jalnomex.app.auth.data.RestoreCredentialsException
import ch.jalnomex.app.auth.data.StoreCredentialsException
import ch.jalnomex.app.auth.domain.AuthFailure
import ch.jalnomex.app.auth.domain.InvalidGrantError
import ch.jalnomex.app.auth.domain.LoginCompletionError
import ch.jalnomex.app.auth.domain.LoginStartError
import ch.jalnomex.app.auth.domain.NoBrowserFoundError
import ch.jalnomex.app.auth.domain.OtherBrowserError
import ch.jalnomex.app.auth.domain.RestoreCredentialsError
import ch.jalnomex.app.auth.domain.StoreCredentialsError

/**
 * Maps the data layer's authentication exceptions to the domain's auth failures (the mapping of
 * ServiceFactory.toAuthError).
 */
object AuthErrorMapper {
    /**
     * AuthenticationException is a Java class, so the compiler cannot check that the when names
     * every subtype; one it does not name fails here.
     */
    fun toDomainError(entity: AuthenticationException): AuthFailure = when (entity) {
        is LoginStartException -> LoginStartError(entity)
        is LoginCompletionException -> LoginCompletionError(entity)
        is RestoreCredentialsException -> RestoreCredentialsError(entity)
        is StoreCredentialsException -> StoreCredentialsError(entity)
        is OtherBrowserException -> OtherBrowserError(entity)
        is InvalidGrantException -> InvalidGrantError.INSTANCE
        is NoSuitableBrowserException -> NoBrowserFoundError.INSTANCE
        else -> throw IllegalArgumentException("No auth failure for $entity")
    }
}
