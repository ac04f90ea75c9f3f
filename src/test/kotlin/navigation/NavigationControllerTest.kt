/*
 * Checks the order in which NavigationController announces opening the profile tab: the tab
 * request must come before the opened event. Both flows are collected into one list on the
 * Unconfined dispatcher, started undispatched. Each emission is therefore recorded as it happens,
 * and the list's order is the order of emission.
 */
package navigation

import ch.jalnomex.app.auth.domain.authDomainRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigationControllerTest {

    @Test
    fun openingTheProfileTabAsksForItBeforeSayingItOpened() = runBlocking {
        val controller = NavigationController(Dispatchers.Unconfined, authDomainRepository())
        val seen = mutableListOf<Any>()
        val requests = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            controller.tabRequestsReadOnly.collect { seen += it }
        }
        val events = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) {
            controller.tabEventsReadOnly.collect { seen += it }
        }

        controller.openProfileTab()

        // TabSelected is a request and TabOpened an event, and both print as their kind followed
        // by the tab. Anything else falls back to `toString`, so an unexpected value still shows
        // in the failure.
        assertEquals(listOf("TabSelected PROFILE", "TabOpened PROFILE"), seen.map {
            when (it) {
                is TabSelected -> "TabSelected ${it.tab}"
                is TabEvent -> "${it::class.simpleName} ${it.tab}"
                else -> it.toString()
            }
        })
        // The collectors never finish on their own, so they are cancelled for `runBlocking` to
        // return.
        requests.cancelAndJoin()
        events.cancelAndJoin()
    }
}
