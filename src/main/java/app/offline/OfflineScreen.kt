/*
 * Shows a full-screen offline notice and closes it once the device is back online or a deeplink
 * arrives. OfflineScreen collects the view model's connectivity flow and its deeplink flag, and
 * calls onCloseScreen when either turns true. OfflineButton lays out a scaffold whose body is the
 * centered icon, title and message, with a retry button in the bottom bar. The retry button asks
 * the view model to refresh the network controller, so any new connectivity result reaches the
 * screen through the collected flow.
 */
package app.offline

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galaxusapp.R

// Static composable contents shared by the offline screen.
val screenContent: @Composable () -> Unit = {
    Icon(painterResource(R.drawable.ic_offline), null, Modifier.size(40.dp), MaterialTheme.colorScheme.onBackground)
}

/**
 * Body of the offline screen: icon, title and message in a column, centered vertically with 16dp
 * gaps, filling the space the scaffold leaves.
 */
val buttonContent: @Composable () -> Unit = {
    Column(
        Modifier.fillMaxSize().padding(16.dp),
        Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        Alignment.CenterHorizontally
    ) {
        screenContent()
        Text(stringResource(R.string.offline_title), style = MaterialTheme.typography.headlineSmall, textAlign = TextAlign.Center)
        Text(stringResource(R.string.no_internet), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
    }
}

/**
 * Label of the retry button in the scaffold's bottom bar.
 */
val previewContent: @Composable () -> Unit = {
    Text(stringResource(R.string.offline_retry))
}

@Composable
fun OfflineScreen(onBackPressed: () -> Unit, onCloseScreen: () -> Unit, viewModel: OfflineViewModel) {
	val offlineViewModel: OfflineViewModel = viewModel
	// Starts at false so the screen stays open until the connectivity flow emits.
	val collectAsStateWithLifecycleWrapper = offlineViewModel.uiState.collectAsStateWithLifecycle(initialValue = false)
	val offlineState = offlineViewModel.offlineState
	// Both effects are keyed on their value and rerun on each change, and only a change to true
	// closes the screen.
	LaunchedEffect(offlineState.value) { if (offlineState.value) onCloseScreen() }
	LaunchedEffect(collectAsStateWithLifecycleWrapper.value) { if (collectAsStateWithLifecycleWrapper.value) onCloseScreen() }
	BackHandler(onBack = onBackPressed)
	OfflineButton(offlineViewModel::checkNetworkAvailability)
	// The screen view is tracked as its fragment resumes (NavigationListener); BindScreen
	// (AnalyticsScreen.Offline) needs the analytics view model, which is out of the build.
	}

@Composable
fun OfflineButton(onButtonPressed: () -> Unit) {
	val context = LocalContext.current
	val actionsProvider: @Composable () -> Unit = {
		Button(onClick = onButtonPressed, modifier = Modifier.fillMaxWidth().padding(16.dp)) { previewContent() }
	}
	// The inner padding keeps the body clear of the bottom-bar button.
	Scaffold(bottomBar = actionsProvider) { padding ->
		Box(Modifier.padding(padding)) { buttonContent() }
	}
	}
