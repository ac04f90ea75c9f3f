/*
 * Tests the forced update screen inside a bare FragmentActivity and, separately, the main
 * navigation graph's entries that lead to it, without starting the main activity. The first test
 * adds the fragment with commitNow and idles the looper so its content and back callback are in
 * place before the store call and the back press. The second inflates the graph with a hand-built
 * navigator provider, because NavInflater resolves each destination type through a registered
 * navigator.
 */
package ch.jalnomex.app.update

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavInflater
import androidx.navigation.NavigatorProvider
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import com.galaxusapp.R
import ch.jalnomex.app.update.presentation.forced.ForcedUpdateFragment
import forceupdate.openGooglePlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.restartComposeDispatcher
import org.junit.Before

@RunWith(RobolectricTestRunner::class)
class ForcedUpdateTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    @Test
    fun updateAsksForTheStorePageAndBackFinishes() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, ForcedUpdateFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // what the screen's Update button calls
        activity.openGooglePlay()
        // nextStartedActivity returns and removes the oldest recorded start, which here is the
        // intent sent by openGooglePlay.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("market://details?id=com.galaxusapp"), intent.data)

        // the screen's BackHandler takes back
        assertTrue(activity.onBackPressedDispatcher.hasEnabledCallbacks())
        activity.onBackPressedDispatcher.onBackPressed()
        // isFinishing shows that back closes the whole activity instead of just leaving the
        // screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theMainGraphLeadsFromTheShopToTheForcedUpdate() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            // The graph navigator and the fragment navigator cover the node types of this graph; a
            // node type without a registered navigator makes inflation throw.
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        }
        val graph = NavInflater(activity, provider).inflate(R.xml.nav_graph_main)

        val toForcedUpdate = graph.findNode(R.id.shopFragment)!!.getAction(R.id.action_shopFragment_to_forceUpdateFragment)!!
        assertEquals(R.id.forceUpdateFragment, toForcedUpdate.destinationId)
        val forcedUpdate = graph.findNode(R.id.forceUpdateFragment) as FragmentNavigator.Destination
        assertEquals(ForcedUpdateFragment::class.java.name, forcedUpdate.className)
        // popUpToId checks that the global action pops the back stack up to the shop destination.
        assertEquals(R.id.shopFragment, graph.getAction(R.id.action_global_popUpTo_shopFragment)!!.navOptions!!.popUpToId)
    }
}
