package onboarding

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import app.onboarding.OnboardingViewModel
import app.push2.pushOnboardingShown
import ch.jalnomex.app.onboarding.navigation.OnboardingNavigation
import dagger.hilt.android.AndroidEntryPoint
import java.time.LocalDate
import javax.inject.Inject

/**
 * Hosts the onboarding steps that [LaunchOnboardingScreenActivityContract] was launched with.
 */
@AndroidEntryPoint(ComponentActivity::class)
class OnboardingActivity : Hilt_OnboardingActivity() {

    // Its SavedStateHandle holds the intent's extras, so it reads the configuration from there.
    val viewModel: OnboardingViewModel by viewModels()
    @Inject lateinit var sharedPreferences: SharedPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { OnboardingNavigation() }
    }

    /** Stores that the push onboarding was shown and today's date, then returns RESULT_OK. */
    fun onOnboardingFinished() {
        // The push flag is written before the date, both in the same shared preferences.
        sharedPreferences.pushOnboardingShown = true
        sharedPreferences.onboardingDate = LocalDate.now()
        setResult(Activity.RESULT_OK)
        finish()
    }
}
