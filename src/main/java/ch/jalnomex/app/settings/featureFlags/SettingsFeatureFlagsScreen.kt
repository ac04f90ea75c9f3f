/*
 * Shows a screen of on/off switches, one for each PushFeatureRegistry entry in a map. A route
 * composable binds the switches to a SettingsFeatureFlagsViewModel and to navigation. The screen
 * and list composables below it take only a map and callbacks. Flag values move down from the view
 * model's featureFlags into FeatureFlagList, and each toggle goes back up through
 * updateFeatureFlag. The screen is left through navigateUp, from the toolbar icon, the system back
 * gesture, or the view model's closeScreen turning true.
 */
package ch.jalnomex.app.settings.featureFlags

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.navigation.findNavController

import app.webbridge.PushFeatureRegistry as FeatureFlag

import com.galaxusapp.R

import featureflags.SettingsFeatureFlagsViewModel

@Composable
fun SettingsFeatureFlagsRoute(viewModel: SettingsFeatureFlagsViewModel) {
    // The NavController is found from the hosting view. The lookup throws if this composable is
    // not inside a view that belongs to a navigation host.
    val navController = LocalView.current.findNavController()
    // This value is read during composition and used as the effect's key. Each recomposition that
    // sees a different value restarts the effect.
    val closeScreen = viewModel.closeScreen.value

    LaunchedEffect(closeScreen) {
        // The effect also runs on the first composition. It navigates up only when the value is
        // true, so a false value does nothing.
        if (closeScreen) {
            navController.navigateUp()
        }
    }

    MaterialTheme {
        // System back is routed to the same navigateUp as the toolbar's back icon, so both ways of
        // leaving behave the same.
        BackHandler {
            navController.navigateUp()
        }
        SettingsFeatureFlagsScreen(
            currentFeatureFlags = viewModel.featureFlags.value,
            onFeatureFlagChanged = viewModel::updateFeatureFlag,
            onBackPressed = navController::navigateUp
        )
    }
}

/**
 * Every flag is shown as off, and the callbacks do nothing. This lets the layout render without a
 * view model or navigation.
 */
@Composable
private fun SettingsFeatureFlagsScreenPreview() {
    MaterialTheme {
        SettingsFeatureFlagsScreen(
            currentFeatureFlags = FeatureFlag.entries.associateWith { false },
            onFeatureFlagChanged = { _, _ ->
                // no-op
            },
            onBackPressed = { }
        )
    }
}

/**
 * The screen holds no state of its own. It only displays currentFeatureFlags and reports taps and
 * back presses to the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsFeatureFlagsScreen(
    currentFeatureFlags: Map<FeatureFlag, Boolean>,
    onFeatureFlagChanged: (FeatureFlag, Boolean) -> Unit,
    onBackPressed: () -> Unit,
) {
    // The scaffold is padded for the system bars. Its inner padding keeps the column below the top
    // bar, and the column scrolls when the list is taller than the screen.
    Scaffold(
        modifier = Modifier
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onBackPressed) {
                        Icon(
                            painter = painterResource(R.drawable.ic_arrow_left),
                            contentDescription = stringResource(R.string.back),
                        )
                    }
                }
            )
        },
        containerColor = MaterialTheme.colorScheme.background
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .padding(contentPadding)
                .padding(start = 16.dp, end = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Marked as a heading so accessibility services can treat it as one.
            Text(
                text = "Feature Flags",
                modifier = Modifier.semantics { heading() },
                style = MaterialTheme.typography.headlineMedium
            )
            Spacer(modifier = Modifier.height(32.dp))
            FeatureFlagList(
                featureFlags = currentFeatureFlags,
                onFeatureFlagChanged = onFeatureFlagChanged
            )
        }
    }
}

/**
 * Draws one block per map entry, in the map's iteration order, spaced 24 dp apart. An empty map
 * gives an empty column.
 */
@Composable
fun FeatureFlagList(
    featureFlags: Map<FeatureFlag, Boolean>,
    onFeatureFlagChanged: (FeatureFlag, Boolean) -> Unit) {
    Column(
        verticalArrangement = Arrangement.spacedBy(24.dp)
    ) {
        // The map is destructured so that each switch knows which flag it reports.
        featureFlags.forEach { (flag, isEnabled) ->
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Community Push Notifications",
                        style = MaterialTheme.typography.titleMedium
                    )
                    // The switch is controlled. The new value is passed with its flag to
                    // onFeatureFlagChanged, and the switch changes position only after the caller
                    // supplies a map with the updated value.
                    Switch(
                        checked = isEnabled,
                        onCheckedChange = { onFeatureFlagChanged(flag, it) },
                        colors = SwitchDefaults.colors()
                    )
                }
                // The 80 dp end padding keeps the description narrower than the title row above
                // it.
                Text(
                    text = "Enables Community Push Notifications in the app.",
                    modifier = Modifier.padding(end = 80.dp),
                    style = MaterialTheme.typography.bodySmall.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                )
            }
        }
    }
}
