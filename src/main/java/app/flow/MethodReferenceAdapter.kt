/*
 * Wraps one of three suspending targets as a FlowCollector, chosen by kind. Kind 0 forwards
 * Boolean values to another collector's emit. Kind 1 uses a LazyState target and a PortalConfig to
 * build and set a mobile-app contract cookie. Any other kind hands AuthenticationError values to a
 * MainViewModel. functionDelegate mirrors the same choice, so equals and hashCode match adapters
 * that reference the same function. Both emit and functionDelegate cast target directly, so the
 * kind and the target type must agree at construction.
 */
package app.flow

import app.async.LazyState
import app.launch.MainViewModel
import app.webbridge.GlobalAppConfigValues
import app.webbridge.PushFeatureRegistry
import app.webbridge.PushNotificationTopic
import app.webbridge.PushNotificationsConfigValues
import ch.jalnomex.app.auth.domain.AuthenticationError
import cookie.Cookie
import gp.c_2
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.i_2
import kotlin.time.Duration.Companion.days
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import lambdas.MappingLambda
import notification.NotificationCategory
import portal.PortalConfig

class MethodReferenceAdapter(
    @JvmField val kind: Int,
    @JvmField val target: Any,
) : FlowCollector<Any?>, FunctionAdapter {

    // Describes the referenced function so that equal references compare equal.
    override val functionDelegate: Function<*>
        get() = when (kind) {
            // Kind 0 describes emit bound to the target collector, and it must stay aligned with
            // the kind 0 branch of emit.
            0 -> i_2(
                2, target as FlowCollector<*>, FlowCollector::class.java, "emit",
                "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0, 0,
            )
            1 -> i_2(
                2, target as LazyState, LazyState::class.java, "setCookie",
                "setCookie(Lch/jalnomex/app/shared/portal/PortalConfig;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0, 0,
            )
            else -> i_2(
                2, target as MainViewModel, MainViewModel::class.java, "handleAuthenticationError",
                "handleAuthenticationError(Lch/jalnomex/app/auth/domain/AuthenticationError;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
                0, 0,
            )
        }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Any kind other than 0 or 1 takes the MainViewModel branch, matching the else branch of
        // functionDelegate.
        when (kind) {
            0 -> (target as FlowCollector<Boolean>).emit(value as Boolean)
            1 -> setCookie(value as PortalConfig)
            else -> (target as MainViewModel).handleAuthenticationError(value as AuthenticationError)
        }
    }

    /**
     * Equality ignores the concrete class: any FlowCollector that is also a FunctionAdapter with
     * an equal delegate counts as equal, and hashCode uses the same delegate.
     */
    override fun equals(other: Any?): Boolean =
        other is FlowCollector<*> && other is FunctionAdapter && functionDelegate == other.functionDelegate

    override fun hashCode(): Int = functionDelegate.hashCode()

    private suspend fun setCookie(data: PortalConfig) {
        val self = target as LazyState
        // Keeps only the topics whose mapped category the action allows. The when has no else, so
        // adding a topic requires a mapping here.
        val activeFeatures = PushNotificationTopic.entries.filter { feature ->
            val category = when (feature) {
                PushNotificationTopic.SALES -> NotificationCategory.ONETIMENOTIFICATIONS
                PushNotificationTopic.DUTCH_AUCTION -> NotificationCategory.DUTCHAUCTION
            }
            self.action.isAllowed(category)
        }
        // Collects the keys of flags that are currently true. The cast requires every key to be a
        // PushFeatureRegistry.
        val activeFlagKeys = self.featureFlags.getFlags()
            .filter { it.value }
            .keys
            .map { it as PushFeatureRegistry }

        val contract = GlobalAppConfigValues(
            pushNotifications = PushNotificationsConfigValues(features = activeFeatures),
        )
        // The contract JSON is encoded to bytes and passed to c_2.b with c_2.f, and the result
        // becomes the middle segment.
        val bytes = c_2.b(c_2.f, Json.encodeToString(GlobalAppConfigValues.serializer(), contract).encodeToByteArray())
        // This is null when no flag is on, which drops the flags segment. Otherwise each key is
        // mapped by MappingLambda(16) and joined with "|".
        val flags = activeFlagKeys.takeIf { it.isNotEmpty() }?.joinToString("|", transform = MappingLambda(16))
        // Null segments are skipped. Prefix P, body B and flags F1|F2 give "P:B:F1|F2", and with
        // no flags the result is "P:B".
        val raw = listOf(self.encoder.prefix, bytes, flags).filterNotNull().joinToString(":")
        // The cookie lifetime is 365 days, which is 31,536,000 seconds.
        self.client.setCookie(
            data.host,
            Cookie(data.domain, "x-dg-mobileappcontract", raw, false, 365.days.inWholeSeconds),
        )
    }
}
