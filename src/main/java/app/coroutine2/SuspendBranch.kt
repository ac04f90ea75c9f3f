/*
 * Combines many small flow operators into one FlowCollector. Each instance holds a case number, a
 * target in flow and a helper or state object in extra, and emit casts both to the types its case
 * expects before acting. Most cases filter or map the incoming value and pass the result on to
 * flow as a downstream collector. For example, several cases keep a deeplink only when its tab
 * matches a destination tab. Other cases keep mutable state across emissions in Kotlin Ref
 * holders, so reusing an instance carries that state into the next collection. A wrong object for
 * the chosen case fails with ClassCastException at the first emission, not at construction.
 */
package app.coroutine2

import android.telephony.TelephonyManager
import browser.WebViewController
import browserscreen.WebViewController as WebViewScreenController
import cards.CardFormState
import ch.jalnomex.app.auth.domain.AuthState
import ch.jalnomex.app.auth.domain.AuthenticatedResult
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.auth.domain.LogoutContinuation
import ch.jalnomex.app.auth.domain.SignedOut
import ch.jalnomex.app.shared.Deeplink
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.presentation.webview.WebViewTabViewModel
import config.SharedConfig
import app.continuation.SettingsLanguageViewModel
import mapping.PortalCountries
import mapping.PortalMapper
import navigation.NavigationEvent
import app.onboarding2.OnboardingViewModel
import pages.CheckPage
import portals.Portal
import actions.PortalTabViewModel
import preferences.MappedDataFlow
import preferences.ReadErrorHandler
import app.notification.settings.SettingsPushViewModel
import shop.ShopId
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlin.jvm.internal.Ref
import java.util.Locale

/**
 * Flow collector whose behaviour for each emitted value is selected by [caseId].
 */
class SuspendBranch : FlowCollector<Any?> {
    /**
     * Chooses the branch in emit: values 0 to 19 each have their own case, and any other value
     * falls to the portal selection branch at the end.
     */
    @JvmField
    val caseId: Int

    /**
     * Typed Any? so each case can cast it. In most cases it is the collector that receives the
     * result, but in case 9 it is a suspend predicate and in case 15 an IntRef counter.
     */
    @JvmField
    val flow: Any?

    @JvmField
    val extra: Any?

    constructor(caseId: Int, flow: Any?, extra: Any?) {
        this.caseId = caseId
        this.flow = flow
        this.extra = extra
    }

    /**
     * Sets the same three fields with a different parameter order; the parameter types restrict
     * extra to a Serializable and flow to a collector.
     */
    constructor(
        extra: java.io.Serializable?,
        flow: FlowCollector<*>?,
        caseId: Int,
    ) {
        this.caseId = caseId
        this.extra = extra
        this.flow = flow
    }

    /**
     * Emits [SharingCommand.START] downstream the first time a positive count arrives.
     */
    suspend fun startOnce(count: Int) {
        // Zero or negative counts never start anything. With counts 0, 2, 3, START is emitted
        // once, on the 2.
        if (count > 0) {
            // The flag lives in a shared BooleanRef so it survives between calls. Because it is
            // set before the emit, START is not retried even if the downstream emit throws.
            val started = extra as Ref.BooleanRef
            if (!started.element) {
                started.element = true
                (flow as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    /**
     * Forwards the auth state to every registered screen, then notifies the controller
     * when the state switches between signed in and signed out.
     */
    suspend fun dispatchAuthState(state: AuthState) {
        // Holds the last state seen across emissions and starts null, so the first state never
        // triggers a sign-in or sign-out callback.
        val previousState = extra as Ref.ObjectRef<Any?>
        val controller = flow as WebViewController
        // Iterates over a copy of the registered screens
        for (entry in controller.screens.toMap().entries) {
            (entry.value as WebViewScreenController).onAuthStateChanged(state)
        }
        val previous = previousState.element
        val hadState = previous != null
        val wasSignedIn = previous is AuthenticatedSession
        val isSignedIn = state is AuthenticatedSession
        // SignedOut followed by an AuthenticatedSession calls onSignedIn, and a session followed
        // by any non-session state calls onSignedOut. Two sessions in a row call neither.
        if (hadState && !wasSignedIn && isSignedIn) {
            WebViewController.onSignedIn(controller)
        } else if (hadState && wasSignedIn && !isSignedIn) {
            WebViewController.onSignedOut(controller)
        }
        // Updated after the callbacks so they compare against the older state; the next emission
        // compares against this one.
        previousState.element = state
    }

    /**
     * Filtering branches return without emitting, which drops the value for downstream; the other
     * branches emit or update state for every value.
     */
    override suspend fun emit(value: Any?) {
        when (caseId) {
            0 -> {
                val deeplink = value as Deeplink
                // Only deeplinks for the tab of the provider's destination pass. Cases 6, 11 and
                // 14 repeat this check against other view models.
                if (deeplink.tab == (extra as ElapsedProvider).destination.tab) {
                    (flow as FlowCollector<Any?>).emit(deeplink)
                }
            }

            1 -> {
                // The incoming Long is combined with the fixed form state held in extra, and the
                // new state is emitted for every value.
                val updatedCardFormState = CardFormState.stateFor(extra as CardFormState, value as Long)
                (flow as FlowCollector<Any?>).emit(updatedCardFormState)
            }

            2 -> {
                val collector = flow as FlowCollector<Any?>
                // The incoming value is not read; every emission sends a value built from the data
                // field of the object in extra.
                val data = (extra as l6.g_2<*>).data
                val firstValue = eq.x0_2.n(MappedDataFlow(eq.r_2(data, ReadErrorHandler(3, null, 0)), 0))
                collector.emit(firstValue)
            }

            3 -> {
                val authState = value as AuthState
                // Only an AuthenticatedSession maps to a result carrying its user info; every
                // other auth state maps to the SignedOut object.
                val authOutcome =
                    if (authState is AuthenticatedSession) {
                        AuthenticatedResult(authState.userInfo)
                    } else {
                        SignedOut
                    }
                (flow as FlowCollector<Any?>).emit(authOutcome)
            }

            4 -> {
                val navigation = value as NavigationEvent
                // Navigation events pass only when their target tab equals the tab of the web view
                // tab view model.
                if (navigation.targetTab() == (extra as WebViewTabViewModel).tab) {
                    (flow as FlowCollector<Any?>).emit(navigation)
                }
            }

            5 -> {
                val feature = value as Pair<*, *>
                // The pair is split into its two parts; the result is written to the value
                // property of the flow object instead of being emitted.
                val rotationAngle = feature.first as b1.a_2
                val rotationValue = feature.second as e0.k
                val callbackFlow = flow as m2.s1_2
                val visibilityFlow = extra as e0.v1_2
                val cropRect = rotationValue.a

                // The four edges of the rect from the second pair element are converted to floats
                // and passed along with two of its other fields.
                callbackFlow.value =
                    d0.g_2(
                        visibilityFlow,
                        rotationAngle,
                        b1.b_2(
                            rotationValue.b,
                            rotationValue.f,
                            cropRect.left.toFloat(),
                            cropRect.top.toFloat(),
                            cropRect.right.toFloat(),
                            cropRect.bottom.toFloat(),
                        ),
                    )
            }

            6 -> {
                val deeplink = value as Deeplink
                if (deeplink.tab == (extra as SettingsLanguageViewModel).destination.tab) {
                    (flow as FlowCollector<Any?>).emit(deeplink)
                }
            }

            7 -> {
                // Skips the first value, forwards all later ones
                val iteration = extra as Ref.IntRef
                // With values a, b, c only b and c are forwarded; the counter stops growing once
                // it reaches 1.
                if (iteration.element >= 1) {
                    (flow as FlowCollector<Any?>).emit(value)
                } else {
                    iteration.element++
                }
            }

            8 -> {
                // Each value is transformed through the continuation in extra, and the result is
                // emitted even when it is null.
                val updateState = (extra as LogoutContinuation).invoke(value)
                (flow as FlowCollector<Any?>).emit(updateState)
            }

            9 -> {
                // Stores the first value matching the predicate and aborts the collection
                val predicateFlow = flow as suspend (Any?) -> Boolean
                // The predicate may suspend; a false result lets collection continue to the next
                // value.
                if (predicateFlow(value)) {
                    (extra as Ref.ObjectRef<Any?>).element = value
                    // Throwing from emit stops the upstream from sending more values, and the
                    // matched value is left in the ObjectRef in extra.
                    throw fq.a_2(this)
                }
            }

            10 -> {
                // The counts arriving here drive startOnce, which sends START downstream only
                // once.
                startOnce(value as Int)
            }

            11 -> {
                val deeplink = value as Deeplink
                if (deeplink.tab == (extra as PortalTabViewModel).destination.tab) {
                    (flow as FlowCollector<Any?>).emit(deeplink)
                }
            }

            12 -> {
                // Both the new and the current value are packed longs; the mask clears the top bit
                // of each 32-bit half before the comparison with a fixed constant.
                val size = (value as h3.b_2).a
                val currentState = flow as h1.d_2
                val currentBits = (currentState.d() as h3.b_2).a and 0x7fffffff7fffffffL
                // Animates when both values are specified and their low halves differ, otherwise snaps
                if (currentBits != 9205357640488583168L &&
                    (size and 0x7fffffff7fffffffL) != 9205357640488583168L &&
                    Float.fromBits(((currentState.d() as h3.b_2).a and 0xffffffffL).toInt()) !=
                    Float.fromBits((size and 0xffffffffL).toInt())
                ) {
                    // The animating path passes the object in extra, the state and the new size to
                    // bq.y_2.u; the other path stores the size directly through e.
                    bq.y_2.u(extra as bq.v_2, null, d5.h_2(currentState, size, null, 1), 3)
                } else {
                    currentState.e(h3.b_2(size))
                }
            }

            13 -> {
                val listEvent = value as m1.j_2
                val state = flow as h2.a_2
                // m1.o_2 events skip the accumulation below and are routed at once, to K0 when x0
                // is set and to y0 otherwise.
                if (listEvent is m1.o_2) {
                    if (state.x0) {
                        state.K0(listEvent)
                    } else {
                        state.y0.a(listEvent)
                    }
                } else {
                    val coroutineScope = extra as bq.v_2
                    var holderState = state.u0
                    // The holder is created on the first other event and stored in u0, so later
                    // events reuse the same update list.
                    if (holderState == null) {
                        holderState = h2.g_2()
                        holderState.a = state.X
                        holderState.b = state.t0
                        holderState.c = h1.e_2.a(0.0f)
                        holderState.d = ArrayList<Any?>()
                        c4.l.j(state)
                        state.u0 = holderState
                    }
                    val updates = holderState.d as ArrayList<Any?>
                    // h_2, d_2 and b_2 events add themselves, while i_2, e_2, c_2 and a_2 remove
                    // the event held in their a field; any other type returns without changing
                    // anything.
                    when (listEvent) {
                        is m1.h_2 -> updates += listEvent
                        is m1.i_2 -> updates -= listEvent.a
                        is m1.d_2 -> updates += listEvent
                        is m1.e_2 -> updates -= listEvent.a
                        is m1.b_2 -> updates += listEvent
                        is m1.c_2 -> updates -= listEvent.a
                        is m1.a_2 -> updates -= listEvent.a
                        else -> return
                    }
                    // The list is reduced to one event. Work is started only when that result
                    // differs from the one stored in e, so repeated events with the same outcome
                    // do nothing.
                    val mergedEvent = vo.n_2.K(updates) as m1.j_2?
                    if (holderState.e != mergedEvent) {
                        if (mergedEvent != null) {
                            val metrics = (holderState.b as () -> Any?)() as h2.b_2
                            // The distance is picked by event type from the metrics returned by
                            // the lambda in the holder's b field; other types use 0.
                            val distance =
                                when (mergedEvent) {
                                    is m1.h_2 -> metrics.c
                                    is m1.d_2 -> metrics.b
                                    is m1.b_2 -> metrics.a
                                    else -> 0.0f
                                }
                            // h_2 keeps the default spec, while d_2 and b_2 both replace it with
                            // the same z1_2 spec built from 45.
                            var animationSpec = h2.f_2.a
                            if (mergedEvent !is m1.h_2) {
                                if (mergedEvent is m1.d_2) {
                                    animationSpec = h1.z1_2(45, h1.y_2.b, 2)
                                } else if (mergedEvent is m1.b_2) {
                                    animationSpec = h1.z1_2(45, h1.y_2.b, 2)
                                }
                            }
                            bq.y_2.u(
                                coroutineScope,
                                null,
                                h1.s1_2(holderState, distance, animationSpec, null, 1),
                                3,
                            )
                        } else {
                            // With no merged event left, the spec depends on the previous event:
                            // only a previous b_2 that is neither h_2 nor d_2 gets the spec built
                            // from 150.
                            val previousEvent = holderState.e as m1.j_2?
                            var animationSpec = h2.f_2.a
                            if (previousEvent !is m1.h_2 && previousEvent !is m1.d_2 && previousEvent is m1.b_2) {
                                animationSpec = h1.z1_2(150, h1.y_2.b, 2)
                            }
                            bq.y_2.u(
                                coroutineScope,
                                null,
                                fq.n_2(holderState, animationSpec, null, 6),
                                3,
                            )
                        }
                        // Stored after the work is started so the next comparison sees this
                        // result; it may be null.
                        holderState.e = mergedEvent
                    }
                }
            }

            14 -> {
                val deeplink = value as Deeplink
                if (deeplink.tab == (extra as SettingsPushViewModel).destination.tab) {
                    (flow as FlowCollector<Any?>).emit(deeplink)
                }
            }

            15 -> {
                val listEvent = value as m1.j_2
                val quantityFlow = flow as Ref.IntRef
                // m_2 adds one, n_2 and l each subtract one, and other events leave the count
                // unchanged; nothing stops it from going below zero.
                when (listEvent) {
                    is m1.m_2 -> quantityFlow.element++
                    is m1.n_2 -> quantityFlow.element--
                    is m1.l -> quantityFlow.element--
                }
                val buttonEnabled = quantityFlow.element > 0
                val observableFields = extra as i2.l3_2
                // With events m_2, m_2, n_2 the count goes 1, 2, 1 and Z stays true after the
                // first event, because c4.l.k runs only when Z actually changes.
                if (observableFields.Z != buttonEnabled) {
                    observableFields.Z = buttonEnabled
                    c4.l.k(observableFields)
                }
            }

            16 -> {
                // The controller comes from flow and the last-state holder from extra.
                dispatchAuthState(value as AuthState)
            }

            17 -> {
                val deeplink = value as Deeplink
                // Compares the deeplink tab with a Tab held directly in extra, not one read from a
                // view model.
                if (deeplink.tab == (extra as Tab)) {
                    (flow as FlowCollector<Any?>).emit(deeplink)
                }
            }

            18 -> {
                val checkPage = value as CheckPage
                // A page with a null id is forwarded for any shop; otherwise its id must equal the
                // shop id's value as text, so a value of 42 matches only the id "42".
                if (
                    checkPage.id == (extra as ShopId).value.toString() ||
                    checkPage.id == null
                ) {
                    (flow as FlowCollector<Any?>).emit(checkPage)
                }
            }

            19 -> {
                // The paused flag is read for every value, so values arriving while paused are
                // dropped, not buffered.
                if ((extra as SharedConfig).paused.not()) {
                    (flow as FlowCollector<Any?>).emit(value)
                }
            }

            else -> {
                // Reached for any caseId outside 0 to 19.
                val availablePortals = value as List<Portal>
                val countryDetector = (extra as OnboardingViewModel).countryDetector
                // Picks the portal matching the network country; any failure yields no portal
                val country =
                    runCatching {
                        // Locale.ROOT keeps the case conversion independent of the device locale,
                        // so "ch" becomes "CH" and matches a portal whose country code is "CH".
                        val countryIso =
                            (countryDetector.telephonyManager as TelephonyManager)
                                .networkCountryIso
                                .uppercase(Locale.ROOT)
                        // When several portals share a country code, the first one in list order
                        // wins.
                        availablePortals.firstOrNull { portal ->
                            PortalCountries.countryCode(portal) == countryIso
                        }
                    }.getOrNull()

                // Nothing is emitted if no portal matched or if the mapper returns null.
                val portalSelection = if (country != null) PortalMapper.toDomain(country) else null
                if (portalSelection != null) {
                    (flow as FlowCollector<Any?>).emit(portalSelection)
                }
            }
        }
    }
}
