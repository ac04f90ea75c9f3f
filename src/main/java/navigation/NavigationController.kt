package navigation

import app.webbridge.BadgeInfo
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.tabs.Tab
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class NavigationController(
    dispatcher: CoroutineDispatcher,
    val authentication: AuthDomainRepository,
) {
    /**
     * The scope lives as long as this controller and is never cancelled here.
     */
    val scope = CoroutineScope(dispatcher)

    /**
     * Without replay, emits suspend until collectors take them; events before any collector
     * subscribes are lost.
     */
    val tabRequests: MutableSharedFlow<NavigationEvent> = MutableSharedFlow()      // navigation requests, e.g. selecting a tab
    val tabRequestsReadOnly: SharedFlow<NavigationEvent> = tabRequests.asSharedFlow()

    val tabEvents: MutableSharedFlow<TabEvent> = MutableSharedFlow()                // broadcasts “what just happened” around tabs
    val tabEventsReadOnly: SharedFlow<TabEvent> = tabEvents.asSharedFlow()

    // whether the tab bar shows; the tab's page sets it (toggleBottomBarVisibility)
    val tabBarVisible = MutableStateFlow(true)
    val visibleState: StateFlow<Boolean> = tabBarVisible.asStateFlow()

    suspend fun selectTab(tab: Tab) {
        // Selecting emits a reselected event, not a selection request.
        tabEvents.emit(TabReselected(tab))
    }

    suspend fun reselectTab(tab: Tab) {
        tabEvents.emit(TabScrolledToTop(tab))
    }

    /** The page's badge counts go to the tab bar, as a badge event on the tab requests. */
    fun onBadgeInfoUpdated(badgeInfo: BadgeInfo) {
        scope.launch { tabRequests.emit(ShowBadge(badgeInfo)) }
    }

    suspend fun openProfileTab() {
        // The request goes out before the opened event, so listeners see the switch before
        // reacting to it.
        tabRequests.emit(TabSelected(Tab.PROFILE))
        tabEvents.emit(TabOpened(Tab.PROFILE))
    }

    /** The tabs back to their start, the home tab (what the push promo's skip asks for). */
    suspend fun reset() {
        tabRequests.emit(TabSelected(Tab.HOME))
    }
}
