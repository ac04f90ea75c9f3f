/*
 * Builds the app-contract cookie and writes it through WebCookieStore. syncCookies follows the
 * current portal and calls setCookie for each one. setCookie gathers the push topics SuspendAction
 * allows and the flags set to true, serialises the topics as JSON, Base64-encodes that JSON and
 * joins it with the prefix and the flag names. Each portal change writes the cookie to that
 * portal's base URL and host.
 */
package webview

import app.portal.config.SessionData
import app.resume.SuspendAction
import app.webbridge.GlobalAppConfigValues
import app.webbridge.PushNotificationTopic
import app.webbridge.PushNotificationsConfigValues
import ch.jalnomex.app.shared.portal.PortalRepository
import cookie.Cookie
import featureflags.FeatureFlagStore
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.serialization.json.Json
import mapping.pushNotificationTopicToDetail
import webcookies.WebCookieStore

// The value's leading segment. The tree names it only as encoder.prefix; this is the client name
// the app sends to the shop's servers with its GraphQL requests (ob.GraphQlRequestInterceptor).
private const val PREFIX = "android"

/**
 * Tells the shop's pages what the app supports: the "x-dg-mobileappcontract" cookie on the current
 * portal's shop, with the push features the user allows and the active feature flags.
 */
class AppContractCookieManager(
    private val portalRepository: PortalRepository,
    val action: SuspendAction,
    val featureFlags: FeatureFlagStore,
    val client: WebCookieStore,
) {

    /**
     * Sets the cookie for the current portal and again whenever the portal changes; it returns
     * only when its coroutine is cancelled.
     */
    suspend fun syncCookies() {
        // Null portals are skipped, so no cookie is set until a portal exists.
        portalRepository.currentPortalFlow.filterNotNull().collect(::setCookie)
    }

    /**
     * Base64.Default uses the standard alphabet with padding, so the encoded segment may hold '+',
     * '/' and '=' but never the ':' that separates segments.
     */
    @OptIn(ExperimentalEncodingApi::class)
    suspend fun setCookie(data: SessionData) {
        // Keeps only the topics whose notification topic the user currently allows; the when
        // must cover every topic.
        val activeFeatures = PushNotificationTopic.entries.filter { feature ->
            action.isEnabled(pushNotificationTopicToDetail(feature))
        }
        // Only flags set to true reach the cookie.
        val activeFlagKeys = featureFlags.getFlags()
            .filter { it.value }
            .keys

        // Only topic names go into the JSON; the feature flags travel outside it, in the last
        // segment.
        val contract = GlobalAppConfigValues(
            pushNotifications = PushNotificationsConfigValues(topics = activeFeatures.map { it.name }),
        )
        // The JSON contract is Base64-encoded before it joins the cookie value.
        val bytes = Base64.Default.encode(Json.encodeToString(GlobalAppConfigValues.serializer(), contract).encodeToByteArray())
        // With no active flags this is null, so the flags segment is dropped rather than left
        // empty.
        val flags = activeFlagKeys.takeIf { it.isNotEmpty() }?.joinToString("|") { it.name }
        // Null parts are removed before joining, so the value is "prefix:bytes" or
        // "prefix:bytes:flags".
        val raw = listOf(PREFIX, bytes, flags).filterNotNull().joinToString(":")
        // For example, with allowed topics X and true flags A and B, the value is "android:", then
        // the Base64 of the JSON, then ":A|B". The cookie is set for data.host at data.baseUrl
        // with a lifetime of 365 days, which is 31,536,000 seconds.
        client.setCookie(
            data.baseUrl,
            Cookie(data.host, "x-dg-mobileappcontract", raw, false, 365.days.inWholeSeconds),
        )
    }
}
