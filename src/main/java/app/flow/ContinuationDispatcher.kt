/*
 * Adapts each upstream value into the delegate collector, with the fixed integer kind choosing one
 * behavior. Some kinds drop values that fail a type or truth check, some convert values
 * (preference lookups, unwrapping results, mapping auth outcomes, building cookie consent), and
 * one splices in a whole nested flow. Because kind is a val, an instance applies the same branch
 * for its whole life. Each call suspends until delegate.emit returns, so the downstream pace
 * reaches upstream directly. Plain casts are unchecked, so a value of the wrong type throws out of
 * emit instead of being skipped.
 */
package app.flow

import app.analytics.snowplow.CookieConsent
import app.datastore.LongPreferenceKeys
import app.errors.AuthErrorMapper
import app.session.Country
import app.session.SessionData
import app.settings.BooleanPreferenceKeys
import app.shop.routing.ViewStateCallback
import app.tabs.TabEvent
import navigation.TabHidden
import app.util.toLegacyCountry
import app.webbridge.WebApiCallbackResult
import app.webview.WebViewController
import ch.jalnomex.app.Settings.CookieConsentDto
import ch.jalnomex.app.auth.data.AuthResult
import ch.jalnomex.app.auth.data.AuthenticationException
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.Unauthenticated
import ch.jalnomex.app.shop.presentation.webview.WebViewDataEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import l6.e_2
import l6.i0_2
import l6.k0_2
import l6.l0_2
import l6.r0_2
import l6.u0_2

/**
 * Forwards values to [delegate], filtering or transforming them depending on [kind].
 */
class ContinuationDispatcher(@JvmField val delegate: FlowCollector<Any?>, @JvmField val kind: Int) : FlowCollector<Any?> {
    // The extra argument is accepted but not used.
    constructor(delegate: FlowCollector<Any?>, owner: Any?, kind: Int) : this(delegate, kind)

    /**
     * Collects the given flow fully into delegate; kind 9 uses it, so one inner flow ends before
     * the next outer value is handled.
     */
    suspend fun emitAllFrom(flow: Flow<Any?>) = delegate.emitAll(flow)

    override suspend fun emit(value: Any?) {
        when (kind) {
            // Only true passes and false is dropped; null or a non-Boolean value throws at the
            // cast. Kind 6 works the same way.
            0 -> if (value as Boolean) delegate.emit(value)
            // Emits what c returns for the long key, or 0L when that is null; the final branch
            // does the same with the boolean key and false.
            1 -> delegate.emit((value as q6.a_2).c(LongPreferenceKeys.KEY) ?: 0L)
            // A failed Result rethrows its exception here, which ends collection unless something
            // upstream catches it.
            2 -> delegate.emit((value as Result<*>).getOrThrow())
            3 -> delegate.emit(AuthErrorMapper.toDomainError(value as AuthenticationException))
            4 -> delegate.emit(AuthDomainRepository.mapLoginResult(value as AuthResult))
            // Values that are not TabEvent throw at the cast; TabEvents other than TabHidden are
            // dropped.
            5 -> if (value as TabEvent is TabHidden) delegate.emit(value)
            6 -> if (value as Boolean) delegate.emit(value)
            7 -> delegate.emit((value as WebViewController).webView)
            8 -> if (value is ViewStateCallback) delegate.emit(value)
            9 -> emitAllFrom(value as Flow<Any?>)
            // Drops nulls and passes every other value unchanged.
            10 -> if (value != null) delegate.emit(value)
            // Emits the converted keys in the map's iteration order; an empty map emits an empty
            // list.
            11 -> delegate.emit((value as Map<Country, *>).keys.map { it.toLegacyCountry() })
            12 -> delegate.emit((value as SessionData).country == Country.CH)
            13 -> delegate.emit(value as AuthState is AuthenticatedSession)
            14 -> if (value is Unauthenticated) delegate.emit(value)
            15 -> delegate.emit((value as WebViewController).webView)
            16 -> delegate.emit(
                (value as CookieConsentDto).let {
                    // If any of the three flags is absent, null is emitted rather than skipped.
                    if (it.hasFunctional() && it.hasMarketing() && it.hasPerformance()) {
                        // With all three versions present they are copied; otherwise each version
                        // comes from its flag, e.g. functional=true, marketing=false,
                        // performance=true gives versions 1, 0 and 1.
                        if (it.hasFunctionalVersion() && it.hasMarketingVersion() && it.hasPerformanceVersion())
                            CookieConsent(
                                functionality = it.functional,
                                functionalityVersion = it.functionalVersion,
                                marketing = it.marketing,
                                marketingVersion = it.marketingVersion,
                                performance = it.performance,
                                performanceVersion = it.performanceVersion,
                            )
                        else CookieConsent(
                            functionality = it.functional,
                            functionalityVersion = if (it.functional) 1 else 0,
                            marketing = it.marketing,
                            marketingVersion = if (it.marketing) 3 else 0,
                            performance = it.performance,
                            performanceVersion = if (it.performance) 1 else 0,
                        )
                    } else null
                }
            )
            // Kinds 17 to 26 all forward only WebApiCallbackResult values and drop everything
            // else.
            17 -> if (value is WebApiCallbackResult) delegate.emit(value)
            18 -> if (value is WebApiCallbackResult) delegate.emit(value)
            19 -> if (value is WebApiCallbackResult) delegate.emit(value)
            20 -> if (value is WebApiCallbackResult) delegate.emit(value)
            21 -> if (value is WebApiCallbackResult) delegate.emit(value)
            22 -> if (value is WebApiCallbackResult) delegate.emit(value)
            23 -> if (value is WebApiCallbackResult) delegate.emit(value)
            24 -> if (value is WebApiCallbackResult) delegate.emit(value)
            25 -> if (value is WebApiCallbackResult) delegate.emit(value)
            26 -> if (value is WebApiCallbackResult) delegate.emit(value)
            // Only e_2 yields a value, its b; u0_2, k0_2 and i0_2 throw IllegalStateException, and
            // l0_2 throws its own b.
            27 -> delegate.emit(when (val r = (value as r0_2)) {
                is e_2 -> r.b
                is u0_2, is k0_2, is i0_2 -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
                is l0_2 -> throw r.b
            })
            28 -> if (value is WebViewDataEvent) delegate.emit(value)
            else -> delegate.emit((value as q6.a_2).c(BooleanPreferenceKeys.KEY) ?: false)
        }
    }
}
