/*
 * Starts MainActivity under different remote-config values for the minimum version and the
 * optional-update version, and checks which update screen, if any, the app shows. `start` sets the
 * server values and can activate them before the activity exists. Each test then waits on the
 * navigation destination or on the Compose texts. Whether the optional prompt is held back depends
 * on the epoch day stored by the visit tracker: one test reads that day after tapping Update, and
 * another writes it before starting. The Compose dispatcher restart and the stored shop choices
 * run before every test, so each test starts past the onboarding.
 */
package gates

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.datastore.preferences.core.edit
import app.di.GateEntryPoint
import app.di.GatesEntryPoint
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import com.galaxusapp.R
import dagger.hilt.android.EntryPointAccessors
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import testing.restartComposeDispatcher
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import settings.clickOn
import settings.composeTexts
import testing.storeShopChoices
import testing.waitFor

/** The app is 26.0.0 (the manifest's versionName); the remote config's values gate it from the start. */
@RunWith(RobolectricTestRunner::class)
class UpdateGatesTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    /**
     * Both objects come from the application's Hilt component through entry points, because the
     * test class itself is not injected.
     */
    private val remoteConfig = EntryPointAccessors.fromApplication(app, GateEntryPoint::class.java).remoteConfigUpdater()
    private val visits = EntryPointAccessors.fromApplication(app, GatesEntryPoint::class.java).visitTracker()

    @Before
    fun onboarded() {
        storeShopChoices()
    }

    /**
     * Server values are set before the activity is built. With `fetchedBefore`, `refresh`
     * activates them at once, the way a fetch from an earlier run would have. Without it, the
     * activity has to fetch them itself after it resumes. `setup()` runs create, start and resume,
     * so the returned activity is already resumed.
     */
    private fun start(vararg serverValues: Pair<String, String>, fetchedBefore: Boolean): MainActivity {
        remoteConfig.remoteConfig.setServerValues(mapOf(*serverValues))
        // values a fetch of an earlier run activated
        if (fetchedBefore) runBlocking { remoteConfig.refresh() }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** Idles for [millis] of real time, so the prompt's read of the stored day has ended. */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        waitFor { System.currentTimeMillis() >= end }
    }

    /**
     * Null while no destination is set yet; the `!!` fails the test if there is no nav host
     * fragment.
     */
    private fun MainActivity.destination() = getNavHostFragment()!!.navController.currentDestination?.id

    /**
     * Collects the texts Compose currently shows anywhere in the window; the tests detect the
     * optional prompt by its title string in this list.
     */
    private fun MainActivity.texts() = window.decorView.composeTexts()

    @Test
    fun aMinimumAboveTheAppsVersionForcesTheUpdateAndUpdateAsksForTheStorePage() {
        // fetched on the first resume
        val activity = start("min_app_version" to "26.1", fetchedBefore = false)
        // Minimum 26.1 is above 26.0.0, so once the first resume's fetch lands, the activity must
        // move to the force-update screen.
        waitFor { activity.destination() == R.id.forceUpdateFragment }
        assertEquals(R.id.forceUpdateFragment, activity.destination())

        activity.window.decorView.clickOn("Update")
        // The click starts a VIEW intent for the market details URI. `shadowOf` reads it even
        // though no store app is there to receive it.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("market://details?id=com.galaxusapp"), intent.data)
    }

    @Test
    fun insideTheOptionalWindowTheShopShowsTheOptionalPromptWhoseUpdateAsksForTheStorePage() {
        // Minimum 25.0 is below 26.0.0 and maximum 26.0.0 equals it, so the version lies inside
        // the optional window. The prompt then appears over the shop instead of replacing it.
        val activity = start("min_app_version" to "25.0", "max_update_info_app_version" to "26.0.0", fetchedBefore = true)
        waitFor { app.getString(R.string.app_update_title) in activity.texts() }
        assertEquals(R.id.shopFragment, activity.destination())
        assertTrue(app.getString(R.string.app_update_title) in activity.texts())

        // its Update asks for the store page and hides the prompt for six days
        activity.window.decorView.clickOn(app.getString(R.string.app_update_button))
        assertEquals(Uri.parse("market://details?id=com.galaxusapp"), shadowOf(activity).nextStartedActivity.data)
        waitFor { app.getString(R.string.app_update_title) !in activity.texts() }
        assertFalse(app.getString(R.string.app_update_title) in activity.texts())
        // Tapping Update stores today's epoch day under the visit tracker's key; the six days of
        // holding the prompt back are counted from this day.
        assertEquals(LocalDate.now().toEpochDay(), runBlocking { visits.dataStore.data.first()[visits.lastVisitDayKey] })
    }

    @Test
    fun withinSixDaysOfTheStorePageTheOptionalPromptIsNotShownAgain() {
        // Three days back is within six days. It is written before the activity starts so the
        // prompt's first read already finds it.
        runBlocking { visits.dataStore.edit { it[visits.lastVisitDayKey] = LocalDate.now().minusDays(3).toEpochDay() } }
        val activity = start("min_app_version" to "25.0", "max_update_info_app_version" to "26.0.0", fetchedBefore = true)
        // There is no event that would mark the prompt staying away, so the test lets half a
        // second pass before asserting.
        idleFor(500)
        assertEquals(R.id.shopFragment, activity.destination())
        assertFalse(app.getString(R.string.app_update_title) in activity.texts())
    }

    @Test
    fun belowBothTheShopShowsNoPrompt() {
        // Both 25.0 and 25.9 are below 26.0.0, so neither the forced nor the optional update
        // applies.
        val activity = start("min_app_version" to "25.0", "max_update_info_app_version" to "25.9", fetchedBefore = true)
        idleFor(500)
        assertEquals(R.id.shopFragment, activity.destination())
        assertFalse(app.getString(R.string.app_update_title) in activity.texts())
    }
}
