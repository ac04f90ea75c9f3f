/*
 * Shows the push step of onboarding as a padded column of title, text, an activate button and a
 * skip button. Activating either goes through the system permission dialog, whose answer reaches
 * the launcher callback, or on older systems writes the opt-in directly; both paths end in
 * onStepCompleted. The opt-in is written to the hosting activity's shared preferences.
 */
package pushonboarding

import android.Manifest
import android.content.SharedPreferences
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.push2.pushNotificationsEnabled
import app.ui.compose.PageIndicatorState
import com.galaxusapp.R
import onboarding.OnboardingActivity

/**
 * The push step: activating asks for POST_NOTIFICATIONS on API 33+ and stores the answer as the
 * push opt-in (below 33 no permission is needed); skipping leaves push off.
 */
@Composable
fun PushOnboardingScreen(
    pageIndicatorState: PageIndicatorState,
    onStepCompleted: () -> Unit,
    onClose: () -> Unit,
) {
    // The cast requires composition inside OnboardingActivity; any other host throws
    // ClassCastException.
    val sharedPreferences: SharedPreferences = (LocalContext.current as OnboardingActivity).sharedPreferences
    // A denial is stored as false and still completes the step, so declining also moves the user
    // on.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        sharedPreferences.pushNotificationsEnabled = isGranted
        onStepCompleted()
    }
    // Back closes the onboarding instead of returning to an earlier step.
    BackHandler { onClose() }

    val title = stringResource(R.string.onboarding_personalized_push_title)
    // When stepCountLabel returns null, screen readers hear the title alone; otherwise they hear
    // the title, a space and the label.
    val titleDescription = pageIndicatorState.stepCountLabel()?.let { "$title $it" } ?: title
    Column(Modifier.padding(16.dp)) {
        Text(text = title, modifier = Modifier.semantics { contentDescription = titleDescription })
        Text(text = stringResource(R.string.onboarding_personalized_push_text), modifier = Modifier.padding(vertical = 16.dp))
        Button(onClick = {
            if (Build.VERSION.SDK_INT >= 33) {
                // Completion waits for the dialog's answer, which arrives in the launcher callback
                // above.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                sharedPreferences.pushNotificationsEnabled = true
                onStepCompleted()
            }
        }) {
            Text(text = stringResource(R.string.onboarding_personalized_push_activate_button))
        }
        TextButton(onClick = onStepCompleted) {
            Text(text = stringResource(R.string.onboarding_personalized_push_skip_button))
        }
    }
}
