package ch.jalnomex.app.shared.analytics;

import ch.jalnomex.app.auth.domain.AuthOutcome;
import ch.jalnomex.app.auth.domain.AuthState;
import ch.jalnomex.app.auth.domain.AuthenticatedResult;
import ch.jalnomex.app.auth.domain.AuthenticatedSession;
import ch.jalnomex.app.auth.domain.SignedOut;

import display.DisplayMode;

import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import mappers.AnalyticsMapper;

import app.review.ShowReviewDialog;

import session.SessionData;

import app.analytics.snowplow.CookieConsent;
import app.analytics.snowplow.SnowplowAppReviewAction;
import app.analytics.snowplow.SnowplowConsentContext;
import app.analytics.snowplow.SnowplowContext;

import view.ViewConfig;

/**
 * One collector class serving several flows; lambdaId picks which emission type is expected.
 */
public final class AnalyticsEventHandler implements FlowCollector {
    // Selects which of the merged collector bodies runs.
    public final int lambdaId;
    public final EventTracker viewModel;

    public AnalyticsEventHandler(EventTracker eventTracker, int i) {
        this.lambdaId = i;
        this.viewModel = eventTracker;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Filled only in case 4, from the current auth state.
        AuthOutcome authOutcome;
        switch (this.lambdaId) {
            case 0:
                Unit unit = (Unit) obj;
                EventTracker eventTracker = this.viewModel;
                un.m_2 trackerHolder = (un.m_2) eventTracker.trackerFlow.getValue();
                // Every branch does nothing while no tracker has been published yet.
                if (trackerHolder != null) {
                    EventTracker.trackAppContext(eventTracker, trackerHolder.C().x);
                }
                return Unit.INSTANCE;
            case 1:
                SessionData sessionData = (SessionData) obj;
                // A null session is ignored rather than clearing consent trackers.
                if (sessionData != null) {
                    this.viewModel.setConsentTrackers(sessionData);
                }
                return Unit.INSTANCE;
            case 2:
                ShowReviewDialog showReviewDialog = (ShowReviewDialog) obj;
                SnowplowContext snowplowAppReviewAction = new SnowplowAppReviewAction(showReviewDialog.trigger);
                un.m_2 trackerHolder2 = (un.m_2) this.viewModel.trackerFlow.getValue();
                if (trackerHolder2 != null) {
                    trackerHolder2.C().c(snowplowAppReviewAction.toSelfDescribingJson());
                }
                return Unit.INSTANCE;
            case 3:
                AuthOutcome authOutcome2 = (AuthOutcome) obj;
                EventTracker eventTracker2 = this.viewModel;
                un.m_2 trackerHolder3 = (un.m_2) eventTracker2.trackerFlow.getValue();
                if (trackerHolder3 != null) {
                    un.i_2 trackerComponent = (un.i_2) trackerHolder3.a;
                    kn.b_2 builder = trackerComponent.h;
                    // The builder is created lazily once and cached on the component for later
                    // emissions.
                    if (builder == null) {
                        builder = new kn.b_2(trackerComponent);
                        trackerComponent.h = builder;
                    }
                    boolean z = authOutcome2 instanceof AuthenticatedResult;
                    String str = null;
                    // Signed in uses the ID token as user id; signed out leaves it null, which
                    // clears it.
                    if (z) {
                        str = ((AuthenticatedResult) authOutcome2).data.idToken;
                    } else if (!(authOutcome2 instanceof SignedOut)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    un.i_2 owner = (un.i_2) builder.a;
                    owner.l.b = str;
                    i9.p_2 build = owner.a();
                    build.b = str;
                    ((HashMap) build.a).put("uid", str);
                    eventTracker2.trackState(trackerHolder3, AnalyticsMapper.toAuthEvent(authOutcome2, trackerHolder3.C().x));
                }
                return Unit.INSTANCE;
            case 4:
                CookieConsent cookieConsent2 = (CookieConsent) obj;
                EventTracker eventTracker3 = this.viewModel;
                un.m_2 trackerHolder4 = (un.m_2) eventTracker3.trackerFlow.getValue();
                if (trackerHolder4 != null) {
                    un.i_2 trackerComponent2 = (un.i_2) trackerHolder4.a;
                    kn.b_2 builder2 = trackerComponent2.g;
                    if (builder2 == null) {
                        builder2 = new kn.b_2(trackerComponent2);
                        trackerComponent2.g = builder2;
                    }
                    // Tracking is anonymised when analytics consent is missing.
                    boolean z2 = !cookieConsent2.analyticsAccepted;
                    un.i_2 owner2 = (un.i_2) builder2.a;
                    owner2.m.h = z2;
                    owner2.b().i.e(z2);
                    // Auth context is re-sent only when the anonymisation flag actually changes.
                    if (trackerHolder4.C().x != z2) {
                        trackerComponent2.j.t0 = z2;
                        un.l trackerState = trackerHolder4.C();
                        boolean z3 = trackerState.c;
                        // Without an active session the flag is just stored; with one, the change
                        // also flags the session handle.
                        if (!z3) {
                            trackerState.x = z2;
                        } else if (trackerState.x != z2 && z3) {
                            trackerState.x = z2;
                            sn.c_2 sessionHandle = trackerState.k_2;
                            if (sessionHandle != null) {
                                sessionHandle.g.set(true);
                            }
                        }
                        AuthState authState = (AuthState) eventTracker3.authFlow.authState.getValue();
                        if (authState instanceof AuthenticatedSession) {
                            authOutcome = new AuthenticatedResult(((AuthenticatedSession) authState).userInfo);
                        } else {
                            authOutcome = SignedOut.INSTANCE;
                        }
                        eventTracker3.trackState(trackerHolder4, AnalyticsMapper.toAuthEvent(authOutcome, z2));
                    }
                    // Consent and app context are sent on every emission, changed or not.
                    eventTracker3.trackState(trackerHolder4, new SnowplowConsentContext(cookieConsent2.analyticsAccepted, cookieConsent2.marketingAccepted, cookieConsent2.functionalAccepted));
                    EventTracker.trackAppContext(eventTracker3, z2);
                }
                return Unit.INSTANCE;
            default:
                Pair featureEntry = (Pair) obj;
                ViewConfig viewConfig = (ViewConfig) featureEntry.getFirst();
                DisplayMode displayMode = (DisplayMode) featureEntry.getSecond();
                EventTracker eventTracker4 = this.viewModel;
                SessionData sessionData2 = (SessionData) eventTracker4.sessionStore.sessionFlow.getValue();
                // Context events need both a session and a tracker; either missing skips the
                // event.
                if (sessionData2 != null) {
                    un.m_2 trackerHolder5 = (un.m_2) eventTracker4.trackerFlow.getValue();
                    if (trackerHolder5 != null) {
                        eventTracker4.trackState(trackerHolder5, AnalyticsMapper.toContextEvent(sessionData2, viewConfig, displayMode));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
