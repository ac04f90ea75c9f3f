/*
 * Builds a settings screen for picking a display mode. SettingsColorSchemeScreen ties the view
 * model to navigation. The system back press and the top bar's back button both navigate up. It
 * also navigates up by itself when the view model's displayMode value is false. DisplayModeContent
 * collects the display mode flow while the lifecycle is at least STARTED, then hands the current
 * value and the store callback to DisplayModeSelection inside a settings scaffold.
 */
package app.coroutine2

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.Navigation
import app.shared.ui.AppTopBar
import app.shared.ui.SettingsScaffold
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import ch.jalnomex.app.shared.displaymode.domain.DisplayModeUI
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.EmptyCoroutineContext

@Composable
fun SettingsColorSchemeScreen(viewModel: DisplayModeViewModel) {
    // The controller is found from the hosting view, so this screen must sit inside a view with a
    // NavController attached, or the lookup throws.
    val navController = Navigation.findNavController(LocalView.current)
    // Remembered per controller, so BackHandler, the effect and the top bar all share one lambda
    // across recompositions.
    val onBackOrUp: () -> Unit = remember(navController) { { navController.navigateUp() } }
    BackHandler(onBack = onBackOrUp)

    // Read as a plain value during composition. The effect below reruns only when a recomposition
    // sees a different value.
    val isDisplayModeConfigurationAllowed: Boolean = viewModel.displayMode.value
    // When the value is false, the effect leaves the screen as soon as it first runs.
    LaunchedEffect(isDisplayModeConfigurationAllowed) {
        if (!isDisplayModeConfigurationAllowed) {
            onBackOrUp()
        }
    }

    // Each selection goes straight to storeDisplayMode. The screen keeps no copy of the chosen
    // mode.
    DisplayModeContent(
        currentDisplayMode = viewModel.displayModeFlow,
        chooseDisplayMode = viewModel::storeDisplayMode,
        onBackClicked = onBackOrUp
    )

    AnalyticsEvent.BindScreen(AnalyticsScreen.SettingsColorScheme, null)
}

@Composable
fun DisplayModeContent(
    currentDisplayMode: StateFlow<DisplayModeUI>,
    chooseDisplayMode: (DisplayModeUI) -> Unit,
    onBackClicked: () -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeding with the flow's current value lets the first frame show the stored mode. Collection
    // pauses below STARTED.
    val displayModeState by currentDisplayMode.collectAsStateWithLifecycle(
        initialValue = currentDisplayMode.value,
        lifecycle = lifecycleOwner.lifecycle,
        minActiveState = Lifecycle.State.STARTED,
        context = EmptyCoroutineContext
    )
    SettingsScaffold(
        topBar = {
            AppTopBar(
                onBackClick = onBackClicked
            )
        },
        content = {
            DisplayModeSelection(
                selectedDisplayMode = displayModeState,
                chooseDisplayMode = chooseDisplayMode
            )
        }
    )
}

// Icon and title on one line, with the description indented below the title.
@Composable
fun ColorSchemeHeader(firstText: Int, secondText: Int, icon: Int) {
    Row(
        Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
            .height(IntrinsicSize.Min)
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The image is decorative, so the title text beside it carries the meaning for
                // accessibility.
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 4.dp, end = 8.dp, bottom = 4.dp)
                        .size(16.dp)
                )
                Text(
                    text = stringResource(firstText),
                    style = MaterialTheme.typography.titleMedium
                )
            }
            // The 24dp start padding equals the 16dp icon plus its 8dp end padding, so the
            // description lines up under the title.
            Text(
                text = stringResource(secondText),
                modifier = Modifier.padding(start = 24.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
