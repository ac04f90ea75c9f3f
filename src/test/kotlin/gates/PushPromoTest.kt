/*
 * Tests the push feature promo that a returning user sees over the shop at start, and how the
 * answer is kept in the push promo data store. promo is the shared setup: it stores shop choices
 * with the promo unanswered, starts MainActivity, waits for the skip text and checks that no
 * answer is stored yet. One test skips and checks that the stored answer keeps the promo away now
 * and at a new start; the other logs in by setting the session directly, turns notifications on,
 * and answers the permission request as the system would.
 */
package gates

import android.Manifest
import android.content.pm.PackageManager
import androidx.navigation.NavController
import androidx.test.core.app.ApplicationProvider
import app.search.PushFeaturePreferenceKeys
import ch.jalnomex.app.auth.data.UserInfo
import ch.jalnomex.app.auth.domain.AuthenticatedSession
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import com.galaxusapp.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.clickOn
import settings.composeTexts
import testing.closeApp
import testing.pushPromoStore
import testing.restartComposeDispatcher
import testing.storeShopChoices
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class PushPromoTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()

    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val skip = app.getString(R.string.feature_update_push_skip_button)

    /**
     * Reads one snapshot of the data store; null means no answer has been stored.
     */
    private fun answer() = runBlocking { pushPromoStore().data.first()[PushFeaturePreferenceKeys.pushFeatureEnabled] }

    private fun startApp() = Robolectric.buildActivity(MainActivity::class.java).setup()

    /**
     * currentDestination is null until a graph is set, so this can be null just after the start.
     */
    private val MainActivity.destination get() = getNavHostFragment()!!.navController.currentDestination?.id

    /** A returning user who has not answered the promo starts the app: the promo comes over the shop. */
    private fun promo(): MainActivity {
        storeShopChoices(promoAnswered = false)
        val activity = startApp().get()
        waitFor { skip in activity.window.decorView.composeTexts() }
        assertEquals(R.id.galdeLixFragment, activity.destination)
        assertNull(answer())
        return activity
    }

    @Test
    fun theSkippedPromoIsStoredAndNotShownAgain() {
        val activity = promo()
        activity.window.decorView.clickOn(skip)
        waitFor { activity.destination == R.id.shopFragment }
        assertEquals(true, answer())

        // Neither back at the shop nor at the next start does it come again.
        waitFor(500) { false }
        assertEquals(R.id.shopFragment, activity.destination)
        // A second activity reads the same stored answer, standing in for the next app start.
        val again = startApp()
        waitFor(500) { false }
        assertEquals(R.id.shopFragment, again.get().destination)
        again.closeApp()
    }

    @Test
    fun aLoggedInUsersActivationAsksForNotificationsAndIsStored() {
        val activity = promo()
        // logged in, as the sign-in leaves the session
        activity.viewModel.authentication.mutableSessionState.value =
            AuthenticatedSession("id-token", UserInfo("1", null, null, null, null), "access-token", Long.MAX_VALUE)
        val turnOn = app.getString(R.string.feature_update_push_logged_in_activate_button)
        waitFor { turnOn in activity.window.decorView.composeTexts() }
        activity.window.decorView.clickOn(turnOn)
        // The click leads to the system permission request; waiting for it keeps the request read
        // below from being null.
        waitFor { shadowOf(activity).lastRequestedPermission != null }

        // The system asks for the notification permission; the user grants it.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The permission is granted on the shadow application first, so later permission checks
        // agree with the granted result passed to the callback.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        waitFor { activity.destination == R.id.shopFragment }
        assertEquals(R.id.shopFragment, activity.destination)
        assertEquals(true, answer())
    }
}
