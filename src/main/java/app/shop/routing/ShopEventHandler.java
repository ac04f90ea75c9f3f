package app.shop.routing;

import androidx.lifecycle.b1_2;

import app.async.ResumableLambda;
import app.coroutines2.CoroutineTask;
import app.links.ChangeTab;
import app.webbridge.BadgeInfo;
import ch.jalnomex.app.auth.domain.AuthState;
import ch.jalnomex.app.auth.domain.AuthenticatedSession;
import ch.jalnomex.app.auth.domain.Unauthenticated;
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration;
import ch.jalnomex.app.shared.tabs.Tab;
import ch.jalnomex.app.shared.webview.WebViewType;

import eq.FlowCollector;
import eq.i1_2;

import navigation.BridgeEvent;
import navigation.NavigatePath;
import navigation.OpenVisualSearch;
import navigation.ShowBadge;
import navigation.TabReselected;
import navigation.TabSelected;

import uo.Unit;
import app.coroutines3.Continuation;
import zo.CoroutineSingletons;

/**
 * kind fixes what emit expects: 0 takes bridge events, 1 takes auth states, and any other value
 * takes ChangeTab. Unhandled subtypes throw bi.b_2.
 */
public final class ShopEventHandler implements FlowCollector {

    public final int kind;
    public final ShopViewModel viewModel;

    public ShopEventHandler(ShopViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object event, Continuation continuation) {
        ShopViewModel viewModel = this.viewModel;
        switch (kind) {
            case 0:
                Object returnValue = Unit.a;
                BridgeEvent navEvent = (BridgeEvent) event;
                if (navEvent instanceof TabSelected) {
                    viewModel.savedStateHandle.d(((TabSelected) navEvent).tab, viewModel.currentTabKey);
                }
                else if (navEvent instanceof ShowBadge) {
                    BadgeInfo badgeInfo = ((ShowBadge) navEvent).badgeInfo;
                    // Counts are truncated to int, but visibility tests the raw value: 0.5 gives
                    // count 0 yet visible true, and 2.7 gives count 2.
                    TinyBadge listBadge = new TinyBadge((int) badgeInfo.listsItemCount, badgeInfo.listsItemCount > 0.0, badgeInfo.isInitial);
                    viewModel.listBadgeFlow.k(null, listBadge);
                    i1_2 stateFlow = viewModel.cartBadgeFlow;
                    NumberBadge badge = new NumberBadge((int) badgeInfo.cartItemCount, badgeInfo.isInitial);
                    stateFlow.k(null, badge);
                    i1_2 stateFlow2 = viewModel.profileBadgeFlow;
                    // The profile badge never carries a count, only visibility.
                    TinyBadge badge2 = new TinyBadge(0, badgeInfo.profileBadgeVisible, badgeInfo.isInitial);
                    stateFlow2.k(null, badge2);
                }
                else if (navEvent instanceof TabReselected) {
                    Object tabResult = viewModel.tabManager.a((Tab) viewModel.currentTabState.a.getValue(), continuation);
                    // COROUTINE_SUSPENDED is passed up so the caller suspends with the tab
                    // manager; any other result is replaced by Unit.
                    if (tabResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        returnValue = tabResult;
                    }
                }
                else if (navEvent instanceof NavigatePath) {
                    String path = ((NavigatePath) navEvent).path;
                    bq.y_2.u(b1_2.k(viewModel), null, new ResumableLambda(viewModel, path, null, 22), 3);
                }
                else if (navEvent instanceof OpenVisualSearch) {
                    OpenVisualSearch openVisualSearch = (OpenVisualSearch) navEvent;
                    WebViewType webViewType = openVisualSearch.webViewType;
                    VisualSearchConfiguration configuration = openVisualSearch.configuration;
                    bq.y_2.u(b1_2.k(viewModel), null, new CoroutineTask(viewModel, webViewType, configuration, null, 9), 3);
                } else {
                    throw new bi.b_2();
                }
                return returnValue;

            case 1:
                AuthState authState = (AuthState) event;
                if (authState instanceof AuthenticatedSession) {
                    bq.y_2.u(b1_2.k(viewModel), null, new CheckoutSuspendAction(viewModel, null, 3), 3);
                }
                else {
                    if (!(authState instanceof Unauthenticated)) {
                        throw new bi.b_2();
                    }
                    // Sign-out resets all three badges to zero and hidden, each marked initial.
                    viewModel.pendingFlow.j(null);
                    i1_2 cart = viewModel.cartBadgeFlow;
                    NumberBadge cartBadge = new NumberBadge(0, true);
                    cart.k(null, cartBadge);
                    i1_2 stateFlow3 = viewModel.listBadgeFlow;
                    TinyBadge listBadge = new TinyBadge(0, false, true);
                    stateFlow3.k(null, listBadge);
                    i1_2 stateFlow4 = viewModel.profileBadgeFlow;
                    TinyBadge profileBadge = new TinyBadge(0, false, true);
                    stateFlow4.k(null, profileBadge);
                }
                return Unit.a;

            default:
                ChangeTab changeTab = (ChangeTab) event;
                // After the cast, this check fails only for null, so a null event throws.
                if (!(changeTab instanceof ChangeTab)) {
                    throw new bi.b_2();
                }
                viewModel.savedStateHandle.d(changeTab.tab, viewModel.currentTabKey);
                return Unit.a;
        }
    }
}
