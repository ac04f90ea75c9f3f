/*
 * Decides when to ask for an in-app review and publishes the request as a ShowReviewDialog event.
 * logAppOpen counts app opens at most once per day. maybeRequestReview first applies a random
 * percentage cut. It then checks the onboarding age, the spacing since the last request and the
 * open count against remote config thresholds. Only when all checks pass does it emit an event and
 * record today as the request date.
 */
package app.review

import android.content.SharedPreferences
import app.time.Clock
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onEach
import onboarding.onboardingDate
import storage.PreferencesDataSource

class ReviewPrompter(
    val sharedPreferences: SharedPreferences,
    val remoteConfig: FirebaseRemoteConfig,
    val clock: Clock,
    val dataStore: PreferencesDataSource,
) {
    /**
     * Has no replay or buffer, so emit waits for the current collectors, and an event emitted with
     * none of them is not kept.
     */
    val events = MutableSharedFlow<ShowReviewDialog>()
    /**
     * Each event waits 2000 ms before it is passed on.
     */
    val eventFlow = events.asSharedFlow().onEach { delay(2000) }

    /**
     * Counts at most one app open per day: an open on the day of the last counted one is not
     * counted again.
     */
    fun logAppOpen() {
        val today = clock.today()
        if (sharedPreferences.lastOpenDate == today) {
            return
        }
        sharedPreferences.lastOpenDate = today
        sharedPreferences.appOpens = sharedPreferences.appOpens + 1
    }

    suspend fun maybeRequestReview(trigger: String) {
        // For example, with the config value 30, draws from 31 to 100 return early, so about 30 of
        // each 100 calls go on.
        val percentage = (1..100).random()

        if (percentage > remoteConfig.getLong("maximum_percent_users_per_day")) {
            return
        }

        // The later checks read the preferences and config held in dataStore. The request date at
        // the end is written to the constructor's sharedPreferences.
        val preferences = dataStore.first as SharedPreferences
        val bestOfRemoteConfig = dataStore.second as FirebaseRemoteConfig

        val lastOnboardingDate = preferences.onboardingDate

        // For example, onboarding on the 1st with a minimum of 7 days gives the 8th. On the 7th
        // that date is after today, so the call returns; from the 8th it goes on. Without an
        // onboarding date, the check is skipped.
        lastOnboardingDate?.plusDays(bestOfRemoteConfig.getLong("minimum_days_since_onboarding"))?.run {
            if (isAfter(clock.today())) {
                return
            }
        }

        val lastReviewRequestDate = preferences.lastReviewRequestDate

        lastReviewRequestDate?.plusDays(bestOfRemoteConfig.getLong("minimum_days_between_requests"))?.run {
            if (isAfter(clock.today())) {
                return
            }
        }

        if (preferences.appOpens < bestOfRemoteConfig.getLong("minimum_times_app_opened")) {
            return
        }

        // The date is recorded only after emit returns, so a cancelled emit leaves the last
        // request date unchanged.
        events.emit(ShowReviewDialog(trigger))
        val currentTime = clock.today()

        sharedPreferences.lastReviewRequestDate = currentTime
    }
}
