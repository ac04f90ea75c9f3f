/*
 * Collects three kinds of flow values into ShopViewModel state, choosing the branch by kind.
 * Bridge navigation events do one of these: update the saved current tab, update the three badge
 * flows, reselect the tab, or launch deeplink and event-channel work in the view model scope. Auth
 * states either launch a checkout action or reset the pending value and every badge. ChangeTab
 * values write the saved tab. Launched work runs on its own, so emit returns before that work
 * finishes; the one exception is a suspending reselect.
 */
package app.shop.routing;

import androidx.lifecycle.ViewModelKt;

import app.links.ChangeTab;
import app.webbridge.BadgeInfo;
import ch.jalnomex.app.auth.domain.AuthState;
import ch.jalnomex.app.auth.domain.AuthenticatedSession;
import ch.jalnomex.app.auth.domain.Unauthenticated;
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration;
import ch.jalnomex.app.shared.tabs.Tab;
import ch.jalnomex.app.shared.webview.WebViewType;

import java.net.URI;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

import navigation.NavigationEvent;
import navigation.NavigatePath;
import navigation.OpenVisualSearch;
import navigation.ShowBadge;
import navigation.TabReselected;
import navigation.TabSelected;


/**
 * kind fixes what emit expects: 0 takes bridge events, 1 takes auth states, and any other value
 * takes ChangeTab. Unhandled subtypes throw NoWhenBranchMatchedException.
 */
public final class ShopEventHandler implements FlowCollector {

    /**
     * Set at construction and never changed, so each instance handles only one kind of value.
     */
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
                Object returnValue = Unit.INSTANCE;
                // A value that is not a NavigationEvent becomes null here, so it can only match
                // the TabReselected test, which checks event directly; anything else throws
                // NoWhenBranchMatchedException.
                NavigationEvent navEvent = event instanceof NavigationEvent ? (NavigationEvent) event : null;
                if (navEvent instanceof TabSelected) {
                    // Stores the tab in savedStateHandle under currentTabKey, the same key the
                    // default branch writes for ChangeTab.
                    viewModel.savedStateHandle.set(viewModel.currentTabKey, ((TabSelected) navEvent).getTab());
                }
                else if (navEvent instanceof ShowBadge) {
                    BadgeInfo badgeInfo = ((ShowBadge) navEvent).getBadgeInfo();
                    // The count truncates toward zero, but visibility tests the raw value. For
                    // example, 2.7 gives count 2 and visible true, while 0.5 gives count 0 and
                    // visible true.
                    TinyBadge listBadge = new TinyBadge((int) badgeInfo.listsItemCount, badgeInfo.listsItemCount > 0.0, badgeInfo.isInitialLoad);
                    viewModel.listBadgeFlow.setValue(listBadge);
                    MutableStateFlow stateFlow = viewModel.cartBadgeFlow;
                    NumberBadge badge = new NumberBadge((int) badgeInfo.shoppingCartItemCount, badgeInfo.isInitialLoad);
                    stateFlow.setValue(badge);
                    MutableStateFlow stateFlow2 = viewModel.profileBadgeFlow;
                    // The profile badge carries no count, only visibility taken from
                    // showProfileBadge.
                    TinyBadge badge2 = new TinyBadge(0, badgeInfo.showProfileBadge, badgeInfo.isInitialLoad);
                    stateFlow2.setValue(badge2);
                }
                else if (event instanceof TabReselected) {
                    Object tabResult = viewModel.tabManager.reselectTab((Tab) viewModel.currentTabState.getValue(), continuation);
                    // If reselectTab suspends, that marker is returned so the collector suspends
                    // too; any other result is dropped and Unit is returned.
                    if (tabResult == CoroutineSingletons.COROUTINE_SUSPENDED) {
                        returnValue = tabResult;
                    }
                }
                else if (navEvent instanceof NavigatePath) {
                    String path = ((NavigatePath) navEvent).getPath();
                    // Runs in viewModelScope without waiting. For a malformed path, URI.create
                    // throws IllegalArgumentException inside the launched coroutine, not in emit.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, c) -> viewModel.getDeeplinkHandler().emitDeeplink(URI.create(path), null, null, c));
                }
                else if (navEvent instanceof OpenVisualSearch) {
                    OpenVisualSearch openVisualSearch = (OpenVisualSearch) navEvent;
                    WebViewType webViewType = openVisualSearch.getWebViewType();
                    VisualSearchConfiguration configuration = openVisualSearch.getConfiguration();
                    // Turns the navigation event into this package's OpenVisualSearch effect and
                    // sends it on eventChannel from a new coroutine, so a full channel delays only
                    // that coroutine.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, c) -> viewModel.eventChannel.send(new app.shop.routing.OpenVisualSearch(webViewType, configuration), c));
                }
                else if (navEvent instanceof navigation.OpenCheckout) {
                    String url = ((navigation.OpenCheckout) navEvent).getUrl();
                    // Same pattern for checkout: only the URL is carried into the channel event.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, c) -> viewModel.eventChannel.send(new app.shop.routing.OpenCheckout(url), c));
                } else {
                    throw new NoWhenBranchMatchedException();
                }
                return returnValue;

            case 1:
                // A null state fails both instanceof tests and throws
                // NoWhenBranchMatchedException; a value that is not an AuthState throws
                // ClassCastException here.
                AuthState authState = (AuthState) event;
                if (authState instanceof AuthenticatedSession) {
                    // Starts checkoutSuspendAction with argument 3 in the view model scope and
                    // returns at once.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            (scope, c) -> CheckoutSuspendActionKt.checkoutSuspendAction(viewModel, 3, c));
                }
                else {
                    if (!(authState instanceof Unauthenticated)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Sign-out clears the pending value, sets the cart to 0, and sets the list and
                    // profile badges to count 0 and hidden, each marked initial.
                    viewModel.pendingFlow.setValue(null);
                    MutableStateFlow cart = viewModel.cartBadgeFlow;
                    NumberBadge cartBadge = new NumberBadge(0, true);
                    cart.setValue(cartBadge);
                    MutableStateFlow stateFlow3 = viewModel.listBadgeFlow;
                    TinyBadge listBadge = new TinyBadge(0, false, true);
                    stateFlow3.setValue(listBadge);
                    MutableStateFlow stateFlow4 = viewModel.profileBadgeFlow;
                    TinyBadge profileBadge = new TinyBadge(0, false, true);
                    stateFlow4.setValue(profileBadge);
                }
                return Unit.INSTANCE;

            default:
                // Any other type throws ClassCastException at this cast, so only null reaches the
                // NoWhenBranchMatchedException below.
                ChangeTab changeTab = (ChangeTab) event;
                if (!(changeTab instanceof ChangeTab)) {
                    throw new NoWhenBranchMatchedException();
                }
                viewModel.savedStateHandle.set(viewModel.currentTabKey, changeTab.getTab());
                return Unit.INSTANCE;
        }
    }
}
