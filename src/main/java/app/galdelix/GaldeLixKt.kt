package app.galdelix

import android.Manifest
import android.os.Build

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.hilt.navigation.compose.hiltViewModel

import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.analytics.BindScreen

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.rememberPermissionState

import app.ui.compose.RenderPanel

import app.launch.MainViewModel

import app.search.PushFeaturePreferenceKeys

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GaldeLixScreen(
    viewModel: GaldeLixViewModel = hiltViewModel(),
    mainViewModel: MainViewModel?,
    onCloseApp: () -> Unit,
    onCloseScreen: () -> Unit,
) {
    val loggedIn = viewModel.navigate.collectAsState()
    val dialogVisible = viewModel.dialogVisible.collectAsState()

    // the notification permission only has to be requested on Android 13 and newer
    val requestNotificationPermissionState: PermissionState? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            rememberPermissionState(
                permission = Manifest.permission.POST_NOTIFICATIONS,
                onPermissionResult = viewModel::setNotificationPermissionReply
            )
        } else {
            null
        }

    // With no permission state (below Android 13) the reply is treated as granted right away, so
    // both paths end in showPushDialog.
    val onEnablePushFeature: () -> Unit = remember(requestNotificationPermissionState, viewModel) {
        {
            if (requestNotificationPermissionState != null) {
                requestNotificationPermissionState.launchPermissionRequest()
            } else {
                viewModel.setNotificationPermissionReply(true)
            }
        }
    }

    // Back leaves the app rather than skipping this screen.
    BackHandler(onBack = onCloseApp)

    // Runs only when dialogVisible turns true, which happens after the preference has been stored;
    // the parent is told first, then the screen is closed.
    LaunchedEffect(dialogVisible.value) {
        if (dialogVisible.value) {
            mainViewModel?.onGaldeLixFinished()
            onCloseScreen()
        }
    }

    // Keyed on Unit so the collector starts once per composition; every emission (each
    // authentication state change) triggers the enable flow again.
    LaunchedEffect(Unit) {
        viewModel.eventFlow.collect {
            onEnablePushFeature()
        }
    }

    // Reads loggedIn.value at click time, so a logged-out user is sent to login first; the enable
    // flow then starts from eventFlow once the auth state changes.
    val activateFeature = remember(viewModel, loggedIn, onEnablePushFeature) {
        {
            if (loggedIn.value) {
                onEnablePushFeature()
            } else {
                viewModel.login()
            }
        }
    }

    SkipOrActivateButton(
        isEnabled = loggedIn.value,
        activate = activateFeature,
        skip = viewModel::skip
    )
    // The second argument is passed as null.
    BindScreen(AnalyticsScreen.GaldeLix, null)
}

@Composable
fun SkipOrActivateButton(isEnabled: Boolean, activate: () -> Unit, skip: () -> Unit) {
    RenderPanel(
        headerInfoIcon = headerInfoIconContent,
        footer = footerContent,
        content = {
            PaymentSectionContent(activate, skip, isEnabled)
        }
    )
}

private val headerInfoIconContent: @Composable () -> Unit = {
    Spacer(modifier = Modifier)
}

private val footerContent: @Composable () -> Unit = {
    Spacer(modifier = Modifier)
}

/**
 * Suspends until DataStore has persisted the value; writing the same value again is harmless.
 */
suspend fun savePushFeaturePreference(preferences: DataStore<Preferences>, enabled: Boolean) {
    preferences.edit { it[PushFeaturePreferenceKeys.pushFeatureEnabled] = enabled }
}
