package onboarding

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import ch.jalnomex.app.main.appstate.MainAppState

/**
 * Starts [OnboardingActivity] with the steps to show. The result is true when the user went
 * through every step, false when the onboarding was closed before.
 */
class LaunchOnboardingScreenActivityContract :
    ActivityResultContract<MainAppState.OnboardingConfiguration, Boolean>() {

    // Put under "configuration", the argument OnboardingViewModel reads from its SavedStateHandle.
    override fun createIntent(context: Context, input: MainAppState.OnboardingConfiguration): Intent =
        Intent(context, OnboardingActivity::class.java).putExtra("configuration", input)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
