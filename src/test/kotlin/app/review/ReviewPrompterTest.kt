package app.review

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.time.Clock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.LocalDate
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import storage.PreferencesDataSource

@RunWith(RobolectricTestRunner::class)
class ReviewPrompterTest {

    private val preferences = ApplicationProvider.getApplicationContext<Context>()
        .getSharedPreferences("review_test", Context.MODE_PRIVATE)

    private val prompter = FirebaseRemoteConfig().let { config ->
        config.setDefaultsAsync(
            mapOf(
                "maximum_percent_users_per_day" to 100,
                "minimum_days_since_onboarding" to 7,
                "minimum_days_between_requests" to 30,
                "minimum_times_app_opened" to 2,
            )
        )
        ReviewPrompter(preferences, config, Clock(), PreferencesDataSource().apply {
            first = preferences
            second = config
        })
    }

    /** Opens the app on [days] different days (one open a day counts), onboarded [onboardedDaysAgo] ago. */
    private fun openedOnDays(days: Int, onboardedDaysAgo: Long) {
        preferences.edit().putString("onboardingDate", LocalDate.now().minusDays(onboardedDaysAgo).toString()).apply()
        repeat(days) {
            prompter.logAppOpen()
            prompter.logAppOpen()
            preferences.lastOpenDate = preferences.lastOpenDate!!.minusDays(1)
        }
    }

    private fun request(): ShowReviewDialog? = runBlocking {
        val event = async(start = CoroutineStart.UNDISPATCHED) { withTimeoutOrNull(500) { prompter.events.first() } }
        prompter.maybeRequestReview("order_completed")
        event.await()
    }

    @Test
    fun asksAfterEnoughOpensAndDaysSinceOnboarding() {
        openedOnDays(2, onboardedDaysAgo = 10)

        assertEquals(ShowReviewDialog("order_completed"), request())
        assertEquals(LocalDate.now(), preferences.lastReviewRequestDate)
    }

    @Test
    fun doesNotAskTooSoonAfterOnboarding() {
        openedOnDays(2, onboardedDaysAgo = 3)

        assertNull(request())
        assertNull(preferences.lastReviewRequestDate)
    }
}
