/*
 * Builds the push-notification promo screen and its actions. GaldeLixScreen reads the view model's
 * login and dialog state. The activate button starts login or, once logged in, requests the
 * notification permission, and each eventFlow event runs that same enabling step. The permission
 * reply goes back to the view model; when it sets dialogVisible to true, the screen notifies
 * mainViewModel and closes. SkipOrActivateButton lays out the texts and buttons, and
 * savePushFeaturePreference writes the stored flag.
 */
package app.galdelix

import android.Manifest
import android.os.Build

import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.AnalyticsEvent.Companion.BindScreen

import com.galaxusapp.R

import forceupdate.RenderPanel

import app.launch.MainViewModel

import app.search.PushFeaturePreferenceKeys

@Composable
fun GaldeLixScreen(
    viewModel: GaldeLixViewModel,
    mainViewModel: MainViewModel?,
    onCloseApp: () -> Unit,
    onCloseScreen: () -> Unit,
) {
    val loggedIn = viewModel.navigate.collectAsState()
    val dialogVisible = viewModel.dialogVisible.collectAsState()

    // the notification permission only has to be requested on Android 13 and newer
    // (accompanist's rememberPermissionState, not in the build, is this launcher of the permission request)
    val requestNotificationPermissionState: ManagedActivityResultLauncher<String, Boolean>? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rememberLauncherForActivityResult(
                ActivityResultContracts.RequestPermission(),
                onResult = viewModel::setNotificationPermissionReply
            )
        } else {
            null
        }

    // Below Android 13 notifications need no runtime permission, so the reply is reported as
    // granted at once; keyed on the launcher so the lambda is rebuilt if the launcher changes.
    val onEnablePushFeature: () -> Unit = remember(requestNotificationPermissionState, viewModel) {
        {
            if (requestNotificationPermissionState != null) {
                requestNotificationPermissionState.launch(Manifest.permission.POST_NOTIFICATIONS)
            } else {
                viewModel.setNotificationPermissionReply(true)
            }
        }
    }

    // A back press calls onCloseApp instead of the default back navigation.
    BackHandler(onBack = onCloseApp)

    // Restarts whenever the flag changes, but only a change to true finishes the flow;
    // mainViewModel may be null, and then only onCloseScreen runs.
    LaunchedEffect(dialogVisible.value) {
        if (dialogVisible.value) {
            mainViewModel?.onGaldeLixFinished()
            onCloseScreen()
        }
    }

    // Keyed on Unit, so it collects for as long as the screen is composed; eventFlow has no
    // replay, so events emitted while nothing collects are never seen here.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect {
            onEnablePushFeature()
        }
    }

    // loggedIn is the State object, not its value, so the lambda reads the login state at click
    // time; when logged out it starts login, and the later login-state event then triggers
    // enabling.
    val activateFeature = remember(viewModel, loggedIn, onEnablePushFeature) {
        {
            if (loggedIn.value) {
                onEnablePushFeature()
            } else {
                viewModel.login()
            }
        }
    }

    // isEnabled only chooses the button label; both buttons stay clickable either way.
    SkipOrActivateButton(
        isEnabled = loggedIn.value,
        activate = activateFeature,
        skip = viewModel::skip
    )
    BindScreen(AnalyticsScreen.GaldeLix, null)
}

@Composable
fun SkipOrActivateButton(isEnabled: Boolean, activate: () -> Unit, skip: () -> Unit) {
    // onSwipe and buttonBar receive empty spacers, so all visible content goes through the
    // snackbar slot.
    RenderPanel(
        onSwipe = headerInfoIconContent,
        buttonBar = footerContent,
        snackbar = {
            // The promo's message (SwitchLambda 1) above the button column of PaymentSectionContent (variant 1).
            Column(Modifier.padding(vertical = 16.dp)) {
                Text(stringResource(R.string.feature_update_push_title))
                Text(stringResource(R.string.feature_update_push_body))
                OutlinedButton(onClick = activate, modifier = Modifier.fillMaxWidth()) { GaldeLixButtonContent(isEnabled) }
                TextButton(onClick = skip, modifier = Modifier.fillMaxWidth().padding(top = 4.dp), content = linkButtonContent)
            }
        }
    )
}

private val headerInfoIconContent: @Composable () -> Unit = {
    Spacer(modifier = Modifier)
}

private val footerContent: @Composable () -> Unit = {
    Spacer(modifier = Modifier)
}

/** The skip button's label. */
val linkButtonContent: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.feature_update_push_skip_button))
}

/**
 * DataStore edit applies the change as one atomic read-modify-write and suspends until it is
 * written; MappingCollector mode 4 reads this key and treats a missing value as false.
 */
suspend fun savePushFeaturePreference(preferences: DataStore<Preferences>, enabled: Boolean) {
    preferences.edit { it[PushFeaturePreferenceKeys.pushFeatureEnabled] = enabled }
}
