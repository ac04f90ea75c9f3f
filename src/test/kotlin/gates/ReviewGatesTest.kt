/*
 * Checks the review prompter's remote config gates with MainActivity started after onboarding. The
 * setup sets the open counter and date so that this start counts as the second open, loads server
 * values into remote config and refreshes it, so every gate except the onboarding age passes and
 * each test only varies the onboarding date. happyInteractionFromTheStart launches the prompter in
 * the activity's scope, advances the main looper by the two seconds of delay, and reports whether
 * the review library logged its request.
 */
package gates

import android.os.Looper
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import app.di.RemoteConfigEntryPoint
import app.review.appOpens
import app.review.lastOpenDate
import app.review.lastReviewRequestDate
import ch.jalnomex.app.main.DGApplication
import ch.jalnomex.app.main.presentation.MainActivity
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import onboarding.onboardingDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import testing.restartComposeDispatcher
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.shopPreferences
import testing.storeShopChoices

/**
 * A happy interaction on a page (what HappyInteractionBridge hands to ReviewPrompter) asks Play's in-app review,
 * two seconds later, only past all of the remote config's gates. There is no Play Store here: the review library
 * logs the request and fails, which the launcher discards.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewGatesTest {
    @Before
    fun restartCompose() = restartComposeDispatcher()


    private val app = ApplicationProvider.getApplicationContext<DGApplication>()
    private val graph = EntryPointAccessors.fromApplication(app, RemoteConfigEntryPoint::class.java)
    private val preferences = shopPreferences()

    @Before
    fun onboardedAndConfigured() {
        storeShopChoices()
        // the app was opened yesterday for the first time; today's start counts the second open
        preferences.appOpens = 1
        preferences.lastOpenDate = LocalDate.now().minusDays(1)
        // At 100 percent per day no user is sampled out, and a minimum of 2 opens matches the
        // second open counted today.
        graph.remoteConfigUpdater().remoteConfig.setServerValues(
            mapOf(
                "maximum_percent_users_per_day" to 100,
                "minimum_days_since_onboarding" to 7,
                "minimum_days_between_requests" to 30,
                "minimum_times_app_opened" to 2,
            )
        )
        // The refresh completes before any activity starts, so the prompter reads these server
        // values.
        runBlocking { graph.remoteConfigUpdater().refresh() }
    }

    private fun happyInteractionFromTheStart(): Boolean {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.lifecycleScope.launch { graph.reviewPrompter().maybeRequestReview("order_completed") }
        // idleFor advances the paused main looper's clock, so the delayed request runs without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The PlayCore log line is the only trace of a request, because the request itself fails
        // here.
        return ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg }
    }

    @Test
    fun pastAllGatesAReviewIsAskedFor() {
        // Ten days since onboarding clears the seven-day minimum, so every gate passes.
        preferences.onboardingDate = LocalDate.now().minusDays(10)
        assertEquals(true, happyInteractionFromTheStart())
        // The request date is stored even though the library's request fails, which starts the
        // thirty-day wait of the between-requests gate.
        assertEquals(LocalDate.now(), preferences.lastReviewRequestDate)
    }

    @Test
    fun tooSoonAfterTheOnboardingNoneIs() {
        // Three days is below the seven-day minimum, so no request is made and no date is stored.
        preferences.onboardingDate = LocalDate.now().minusDays(3)
        assertEquals(false, happyInteractionFromTheStart())
        assertNull(preferences.lastReviewRequestDate)
    }
}
