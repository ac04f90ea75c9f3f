/*
 * Mirrors the current login state into two cookies on the current portal's host. An authenticated
 * session writes its raw access token into an http-only ".at" cookie and a URL-encoded summary of
 * token payload claims into a script-readable ".atinfo" cookie; any other state writes both empty.
 * Both cookies share one max age taken from the token's remaining lifetime.
 */
package ch.jalnomex.app.auth.domain

import ch.jalnomex.app.shared.portal.PortalRepository
import cookie.Cookie
import analytics.ErrorLogger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import webcookies.WebCookieStore
import java.net.URLEncoder
import java.time.Instant
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

class AuthTracker(
    private val portalRepository: PortalRepository,
    private val httpClient: WebCookieStore,
    private val logger: ErrorLogger,
) : LoginStateHandler {
    override suspend fun onLoginStateChanged(state: AuthState) = track(state)

    @OptIn(ExperimentalEncodingApi::class)
    suspend fun track(session: AuthState) {
        // With no current portal there is no host to scope the cookies to, so nothing is written.
        val currentPortal = portalRepository.currentPortalFlow.value ?: return
        val serviceDomain = currentPortal.host
        // Remaining lifetime in whole seconds, truncated: an expiry 90,500 ms after now gives 90,
        // a past expiry gives a negative value, and non-authenticated states get 0.
        val tokenExpirationDuration = if (session is AuthenticatedSession) (session.tokenExpirationTime - Instant.now().toEpochMilli()) / 1000 else 0L
        val at = if (session is AuthenticatedSession) session.accessToken else ""
        val atInfo = if (session is AuthenticatedSession) {
            // Claims are read from the payload part of the access token (JWT)
            val extraSettings =
                runCatching {
                    Json.parseToJsonElement(
                        Base64.UrlSafe.withPadding(Base64.PaddingOption.ABSENT)
                            .decode(session.accessToken.split('.').get(index = 1))
                            .decodeToString(),
                    ) as JsonObject
                }.apply { exceptionOrNull()?.let { logger.reportThrowable(it) } }.getOrNull()
            val timestamp = Instant.now().epochSecond.toString()
            val expiration = (session.tokenExpirationTime / 1000).toString()
            // A missing claim, a JSON null or an unparsable payload yields an empty field, so all
            // six fields stay in place.
            val priceGroupId = extraSettings?.get("dgp")?.jsonPrimitive?.contentOrNull.orEmpty()
            val country = extraSettings?.get("dgc")?.jsonPrimitive?.contentOrNull.orEmpty()
            val floor = extraSettings?.get("dgcat")?.jsonPrimitive?.contentOrNull.orEmpty()
            // Example with no claims: "100;160;normal;;;" becomes "100%3B160%3Bnormal%3B%3B%3B",
            // so no raw semicolon reaches the cookie value.
            listOf(timestamp, expiration, "normal", priceGroupId, country, floor).joinToString(";")
                .let { URLEncoder.encode(it, Charsets.UTF_8.name()) }
        } else ""
        val atCookie = Cookie(serviceDomain, ".at", at, httpOnly = true, maxAge = tokenExpirationDuration)
        val atInfoCookie = Cookie(serviceDomain, ".atinfo", atInfo, httpOnly = false, maxAge = tokenExpirationDuration)
        httpClient.setCookie(currentPortal.baseUrl, atCookie)
        httpClient.setCookie(currentPortal.baseUrl, atInfoCookie)
    }
}
