/*
 * Six flow collectors share this class, and lambdaId picks which one reacts to each emitted value.
 * Each body updates analytics state held by the EventTracker. The branches other than the session
 * one read the current TrackerController from the tracker flow and skip tracker work when it is
 * null. The session branch passes a non-null SessionData to setConsentTrackers. Every branch
 * returns Unit without suspending.
 */
package ch.jalnomex.app.shared.analytics;

import ch.jalnomex.app.auth.domain.AuthOutcome;
import ch.jalnomex.app.auth.domain.AuthState;
import ch.jalnomex.app.auth.domain.AuthenticatedResult;
import ch.jalnomex.app.auth.domain.AuthenticatedSession;
import ch.jalnomex.app.auth.domain.SignedOut;

import app.displaymode.DisplayMode;

import com.snowplowanalytics.snowplow.controller.TrackerController;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import mappers.AnalyticsMapper;

import app.review.ShowReviewDialog;

import app.portal.config.SessionData;

import app.analytics.snowplow.CookieConsent;
import app.analytics.snowplow.SnowplowAppReviewAction;
import app.analytics.snowplow.SnowplowConsentContext;
import app.analytics.snowplow.SnowplowContext;

import languagemodel.Language;

public final class AnalyticsEventHandler implements FlowCollector {
    // Selects which of the merged collector bodies runs.
    public final int lambdaId;
    /**
     * Gives the branches the tracker flow, session state, portal repository and the helpers that
     * add context.
     */
    public final EventTracker viewModel;

    public AnalyticsEventHandler(EventTracker eventTracker, int i) {
        this.lambdaId = i;
        this.viewModel = eventTracker;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Only the consent branch sets this, when it rebuilds an auth event from the current
        // session.
        AuthOutcome authOutcome;
        switch (this.lambdaId) {
            case 0:
                // The Unit carries no data: each emission re-sends the app context using the
                // tracker's current user anonymisation setting.
                Unit unit = (Unit) obj;
                EventTracker eventTracker = this.viewModel;
                TrackerController trackerHolder = eventTracker.getTrackerFlow().getValue();
                if (trackerHolder != null) {
                    EventTracker.trackAppContext(eventTracker, trackerHolder.getUserAnonymisation());
                }
                return Unit.INSTANCE;
            case 1:
                SessionData sessionData = (SessionData) obj;
                // A null session is skipped, so consent trackers are only ever set from a real
                // SessionData.
                if (sessionData != null) {
                    this.viewModel.setConsentTrackers(sessionData);
                }
                return Unit.INSTANCE;
            case 2:
                ShowReviewDialog showReviewDialog = (ShowReviewDialog) obj;
                // The review event is built from the dialog's trigger before the tracker is
                // checked, so it is built even when there is no tracker to send it to.
                SnowplowContext snowplowAppReviewAction = new SnowplowAppReviewAction(showReviewDialog.getTrigger());
                TrackerController trackerHolder2 = this.viewModel.getTrackerFlow().getValue();
                if (trackerHolder2 != null) {
                    trackerHolder2.track(snowplowAppReviewAction.toSelfDescribingJson());
                }
                return Unit.INSTANCE;
            case 3:
                AuthOutcome authOutcome2 = (AuthOutcome) obj;
                EventTracker eventTracker2 = this.viewModel;
                TrackerController trackerHolder3 = eventTracker2.getTrackerFlow().getValue();
                if (trackerHolder3 != null) {
                    boolean z = authOutcome2 instanceof AuthenticatedResult;
                    String str = null;
                    // Signed in uses the user's id as user id; signed out leaves it null, which
                    // clears it.
                    if (z) {
                        str = ((AuthenticatedResult) authOutcome2).getData().getUserId();
                    } else if (!(authOutcome2 instanceof SignedOut)) {
                        // An AuthOutcome that is neither AuthenticatedResult nor SignedOut throws
                        // here instead of being tracked.
                        throw new NoWhenBranchMatchedException();
                    }
                    trackerHolder3.getSubject().setUserId(str);
                    // The auth event is mapped using the tracker's current user anonymisation
                    // flag.
                    eventTracker2.addContextToTracker(trackerHolder3, AnalyticsMapper.toAuthEvent(authOutcome2, trackerHolder3.getUserAnonymisation()));
                }
                return Unit.INSTANCE;
            case 4:
                CookieConsent cookieConsent2 = (CookieConsent) obj;
                EventTracker eventTracker3 = this.viewModel;
                TrackerController trackerHolder4 = eventTracker3.getTrackerFlow().getValue();
                if (trackerHolder4 != null) {
                    // Tracking is anonymised when analytics (performance) consent is missing.
                    boolean z2 = !cookieConsent2.performance;
                    // Server anonymisation is set on every consent emission, but user
                    // anonymisation and the auth context change only when the flag flips.
                    trackerHolder4.getEmitter().setServerAnonymisation(z2);
                    // Example: consent with performance true gives false. If the tracker was
                    // anonymised, the flag flips and the auth context is added again without
                    // anonymisation.
                    if (trackerHolder4.getUserAnonymisation() != z2) {
                        trackerHolder4.setUserAnonymisation(z2);
                        AuthState authState = eventTracker3.getUserInformationProvider().getMutableSessionState().getValue();
                        // Rebuilds an outcome from the session state: an AuthenticatedSession
                        // yields AuthenticatedResult with its user info, and any other state
                        // yields SignedOut.
                        if (authState instanceof AuthenticatedSession) {
                            authOutcome = new AuthenticatedResult(((AuthenticatedSession) authState).getUserInfo());
                        } else {
                            authOutcome = SignedOut.INSTANCE;
                        }
                        eventTracker3.addContextToTracker(trackerHolder4, AnalyticsMapper.toAuthEvent(authOutcome, z2));
                    }
                    // The consent context is added on every emission, whether or not the flag
                    // changed, and carries all three consent flags.
                    eventTracker3.addContextToTracker(trackerHolder4, new SnowplowConsentContext(cookieConsent2.performance, cookieConsent2.marketing, cookieConsent2.functional));
                    EventTracker.trackAppContext(eventTracker3, z2);
                }
                return Unit.INSTANCE;
            default:
                // Expects a Pair of Language and DisplayMode; a pair holding other types throws
                // ClassCastException.
                Pair featureEntry = (Pair) obj;
                Language viewConfig = (Language) featureEntry.getFirst();
                DisplayMode displayMode = (DisplayMode) featureEntry.getSecond();
                EventTracker eventTracker4 = this.viewModel;
                SessionData sessionData2 = eventTracker4.getPortalRepository().getCurrentPortalFlow().getValue();
                // Both the current portal and the tracker must be non-null; if either is null, no
                // context is added for this emission.
                if (sessionData2 != null) {
                    TrackerController trackerHolder5 = eventTracker4.getTrackerFlow().getValue();
                    if (trackerHolder5 != null) {
                        eventTracker4.addContextToTracker(trackerHolder5, AnalyticsMapper.toContextEvent(sessionData2, viewConfig, displayMode));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
