package app.review

import android.content.SharedPreferences
import app.time.Clock
import e2.k
import eq.r0_2
import eq.r_2
import eq.x0_2
import onboarding.onboardingDate
import optional.module.OptionalModuleFacade

class ReviewPrompter(
    val sharedPreferences: SharedPreferences,
    val remoteConfig: AppLinkTabResolver,
    val clock: Clock,
    val dataStore: k,
    facade: OptionalModuleFacade,
) {
    /**
     * Holds the ShowReviewDialog events that maybeRequestReview emits.
     */
    val events = x0_2.b(0, 7, null)
    /**
     * Each event passes through the kind 0 lambda, which waits 2000 ms per item.
     */
    val eventFlow = r_2(r0_2(events), ReviewDelayCoroutine(2, null, 0), 5)

    suspend fun maybeRequestReview(trigger: String) {
        // Uniform in 1..100, so a configured value of 30 lets about 30 percent of calls continue.
        val percentage = (1..100).random()

        if (percentage > remoteConfig.remoteConfig.a("maximum_percent_users_per_day")) {
            return
        }

        val preferences = dataStore.a as SharedPreferences
        val bestOfRemoteConfig = (dataStore.b as AppLinkTabResolver).remoteConfig

        val lastOnboardingDate = preferences.onboardingDate

        // With no onboarding date stored, this gate is skipped.
        lastOnboardingDate?.plusDays(bestOfRemoteConfig.a("minimum_days_since_onboarding"))?.run {
            if (isAfter(Clock.today())) {
                return
            }
        }

        val lastReviewRequestDate = preferences.lastReviewRequestDate

        // With no earlier request, this gate is skipped; on the boundary day isAfter is false and
        // the request proceeds.
        lastReviewRequestDate?.plusDays(bestOfRemoteConfig.a("minimum_days_between_requests"))?.run {
            if (isAfter(Clock.today())) {
                return
            }
        }

        if (preferences.appOpens < bestOfRemoteConfig.a("minimum_times_app_opened")) {
            return
        }

        // The date is written after emitting, and to sharedPreferences, not to the dataStore
        // preferences read above.
        events.d(ShowReviewDialog(trigger))
        val currentTime = Clock.today()

        sharedPreferences.lastReviewRequestDate = currentTime
    }
}
