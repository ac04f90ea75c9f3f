package ch.jalnomex.app.auth.domain

import cc.SessionData
import jc.ErrorLogger
import app.util.toLocaleTag

/**
 * Suspending handlers for session and auth state events of [AuthDomainRepository].
 */
internal class LogoutContinuation(
    private val controller: AuthDomainRepository
) {
    /**
     * Starts the end-session flow and emits the resulting intent; failures are logged.
     */
    suspend fun logout(sessionData: SessionData) {
        // The locale and tracking parameters are read at call time, so they reflect the current
        // language and device.
        val authCallback = controller.dataSource
        authCallback.logout(
            id = sessionData.id,
            locale = controller.languageSettings.language.value.toLocaleTag(),
            clientTrackingParams = buildTrackingParams(
                controller,
                sessionData.trackingContext,
                sessionData,
                controller.deviceInfo.current()
            )
        )
            .onSuccess { controller.loginEventChannel.send(it) }
            .onFailure { exception ->
                val error = AuthenticationController.LogoutError(exception)
                // Logout failures are only logged, never sent to the event channel, so no intent
                // is emitted.
                ErrorLogger.logError(controller.logger, error, cause = null, error, 6)
            }
    }

    /**
     * Starts the login flow and emits the resulting intent; failures go to the error handler.
     */
    suspend fun exchange(sessionData: SessionData) {
        val authCallback = controller.dataSource
        // The redirect URI sent here must match the one used when the authorization request began.
        authCallback.startLogin(
            code = sessionData.code,
            redirectUri = "com.exampleshop://",
            verifier = sessionData.verifier,
            locale = controller.languageSettings.language.value.toLocaleTag(),
            clientTrackingParams = buildTrackingParams(
                controller,
                sessionData.trackingContext,
                sessionData,
                controller.deviceInfo.current()
            )
        )
            .onSuccess { controller.loginEventChannel.send(it) }
            .onFailure { controller.handleError(it) }
    }

    /**
     * Loads the status for the session's id and returns it.
     */
    suspend fun fetchStatus(sessionData: SessionData): Any? {
        val authCallback = controller.dataSource
        // Only the session id is passed; other session fields are not used here.
        return authCallback.fetchStatus(sessionData.id)
    }

    /**
     * Forwards each [AuthState] to the auth API.
     */
    suspend fun track(state: AuthState) {
        // Called for every state, with no filtering.
        controller.authApi.handle(state)
    }

    /**
     * Updates the session store when the state is a [PaymentCallback].
     */
    suspend fun clearPayment(state: AuthState) {
        // Clears the stored session only for payment callbacks; all other states leave it
        // untouched.
        if (state is PaymentCallback) controller.sessionStore.update { null }
    }
}
