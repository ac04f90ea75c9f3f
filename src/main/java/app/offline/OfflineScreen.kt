package app.offline

import app.coroutine.o_2
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.coroutine2.DisplaySettingsComposables
import app.coroutine2.ButtonPressedLambda
import app.list.SwitchLambda
import app.ui.compose.Components
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen

// Static composable contents shared by the offline screen.
val screenContent = composableLambdaInstance(-1094457021, false, DisplaySettingsComposables(16))

val buttonContent = composableLambdaInstance(278523011, false, SwitchLambda(5))

val previewContent = composableLambdaInstance(1514130387, false, DisplaySettingsComposables(17))

@Composable
fun OfflineScreen(onBackPressed: () -> Unit, onCloseScreen: () -> Unit, viewModel: OfflineViewModel = hiltViewModel()) {
	val offlineViewModel: OfflineViewModel = viewModel
	val collectAsStateWithLifecycleWrapper = offlineViewModel.uiState.collectAsStateWithLifecycle(initialValue = false)
	val offlineState = offlineViewModel.offlineState
	// Keyed on the offline state value, so the effect restarts each time that value changes.
	LaunchedEffect(offlineState.value, o_2(offlineViewModel, onCloseScreen, null, 26))
	// Keyed on the collected UI state, which starts as false until the flow emits a value.
	LaunchedEffect(collectAsStateWithLifecycleWrapper.value, o_2(onCloseScreen, collectAsStateWithLifecycleWrapper, null, 27))
	// System back goes to onBackPressed instead of the default back behaviour.
	BackHandler(onBack = onBackPressed)
	// The button reruns the network check, so the user can retry from this screen.
	OfflineButton(offlineViewModel::checkNetworkAvailability)
	AnalyticsEvent.BindScreen(AnalyticsScreen.Offline, null)
	}

@Composable
fun OfflineButton(onButtonPressed: () -> Unit) {
	// The context is read but not passed to the panel below.
	val context = LocalContext.current
	val actionsProvider = rememberComposableLambda(1225560897, true, ButtonPressedLambda(onButtonPressed, 16))
	Components.RenderPanel(content = buttonContent, actions = actionsProvider)
	}
