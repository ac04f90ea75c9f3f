/*
 * Shows the onboarding step where the user picks a portal, backed by an activity-scoped
 * OnboardingViewModel. OnboardingScreen reads the view model's loading flag, portal list and
 * active portal, and passes them with callbacks to PortalSelectionPage, which shows a dialog
 * naming the active portal. Tapping that name opens a bottom sheet holding PortalPickerSheet.
 * Picking a row updates the active portal through the view model and then hides the sheet.
 * Pressing continue lets the view model save the portal and apply the language before it sets
 * loading to true, and that change triggers goToNextStep.
 */
package app.onboarding2

import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import com.galaxusapp.R
import components.ImageButton
import app.ui.compose.PageIndicatorState
import components.TitledDialog
import extensions.iconRes
import extensions.titleRes
import extensions.visiblePortals
import kotlinx.coroutines.launch
import app.portal.config.Region as Portal

/**
 * The default view model comes from the activity's ViewModelProvider, so LocalContext must be a
 * ComponentActivity or the cast throws, and every caller in that activity shares the same
 * instance.
 */
@Composable
internal fun OnboardingScreen(
    pageIndicatorState: PageIndicatorState,
    goToNextStep: () -> Unit,
    goBack: () -> Unit,
    viewModel: OnboardingViewModel = ViewModelProvider(LocalContext.current as ComponentActivity)[OnboardingViewModel::class.java]
) {
    // These delegated reads recompose the screen whenever loading, the portal list or the active
    // portal changes.
    val isLoading by viewModel.loading
    val availablePortals by viewModel.availablePortals.collectAsState()
    val activePortal by viewModel.activePortal

    // Keyed on isLoading, so the effect reruns on each change but navigates only on true. The
    // initial false does nothing, and choosePortal sets true only after savePortal and
    // applyPortalLanguage have returned.
    LaunchedEffect(isLoading) {
        if (isLoading) goToNextStep()
    }

    PortalSelectionPage(
        indicatorState = pageIndicatorState,
        activePortal = activePortal,
        availablePortals = availablePortals,
        changePortal = { viewModel.selectPortal(it) },
        onContinueClicked = viewModel::choosePortal,
        onBackClicked = goBack,
    )
}

/**
 * Holds no portal state of its own and reports every change through the callbacks; only the
 * sheet's visibility is kept locally.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PortalSelectionPage(
    indicatorState: PageIndicatorState,
    activePortal: Portal,
    availablePortals: List<Portal>,
    changePortal: (portal: Portal) -> Unit,
    onContinueClicked: () -> Unit,
    onBackClicked: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // skipPartiallyExpanded makes the sheet open straight to full height.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The MutableState object itself is held rather than delegated, so every read and write goes
    // through .value; remember keeps it across recompositions.
    var showSheet = remember { mutableStateOf(false) }

    // Intercepts system back while this page is composed and hands it to onBackClicked.
    BackHandler { onBackClicked() }

    val title = stringResource(R.string.onboarding_title)
    val stepCountLabel = indicatorState.stepCountLabel()
    // Spoken title includes the step counter when one is available.
    val titleDescription = stepCountLabel?.let { "$title $it" } ?: title

    // The spoken title adds the step label when there is one; for example, a title and a label "1
    // of 3" are read as the title followed by "1 of 3". Tapping the active portal's name is the
    // only way here to open the sheet.
    TitledDialog(
        title = {
            Text(
                text = title,
                modifier = Modifier.semantics { contentDescription = titleDescription }
            )
        },
        content = {
            Text(
                text = stringResource(activePortal.titleRes),
                modifier = Modifier.clickable { showSheet.value = true }
            )
        },
        primaryButton = {
            Button(onClick = onContinueClicked) {
                Text(text = stringResource(R.string.onboarding_continue))
            }
        },
        scrollable = true
    )

    // The sheet is composed only while the flag is true. A dismiss request clears the flag at
    // once, whereas the picker's own callbacks animate the sheet closed first.
    if (showSheet.value) {
        ModalBottomSheet(
            onDismissRequest = { showSheet.value = false },
            modifier = Modifier.windowInsetsPadding(WindowInsets.statusBars),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 3.dp, topEnd = 3.dp),
            containerColor = MaterialTheme.colorScheme.surface
        ) {
            // changePortal runs before the hide animation starts. invokeOnCompletion clears the
            // flag when the hide job ends, whether it finished or was cancelled, so the sheet
            // cannot stay stuck in composition.
            PortalPickerSheet(
                availablePortals = availablePortals,
                activePortal = activePortal,
                onPortalSelected = { portal ->
                    changePortal(portal)
                    scope.launch { sheetState.hide() }.invokeOnCompletion { showSheet.value = false }
                },
                onDismiss = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion { showSheet.value = false }
                })
        }
    }
}


/**
 * Renders whatever visiblePortals returns for availablePortals, so the rows can differ from the
 * raw list.
 */
@Composable
fun PortalPickerSheet(
    availablePortals: List<Portal>,
    activePortal: Portal,
    onPortalSelected: (Portal) -> Unit,
    onDismiss: () -> Unit
) {
    val portals = visiblePortals(availablePortals)
    // One interaction source is shared by all rows, and with indication set to null a tap shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Vertical scrolling keeps a long portal list reachable inside the sheet.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MaterialTheme.colorScheme.surface, RectangleShape)
            .padding(horizontal = 16.dp, vertical = 24.dp)
    ) {
        // weight(1f) lets the heading take the remaining width, which pushes the close button to
        // the end; that button hides the sheet with animation through onDismiss.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.onboarding_delivery_to),
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.titleLarge
            )
            ImageButton(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.accessibility_general_close),
                onClick = onDismiss
            )
        }

        // Tapping a row calls onPortalSelected even for the portal that is already active, so it
        // is saved again and the sheet closes.
        portals.forEach {
            val tmp = it == activePortal
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = tmp,
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onPortalSelected(it) }
                    )
                    .padding(top = 16.dp, bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The flag icon is decorative, so a screen reader reads only the portal name.
                Image(
                    painter = painterResource(it.iconRes),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 12.dp).size(16.dp)
                )
                Text(
                    text = stringResource(it.titleRes),
                    color = MaterialTheme.colorScheme.onSurface
                )
                // Uses the same equality check as tmp, so the tick appears on exactly the row that
                // is marked selected.
                if (it == activePortal) {
                    Image(
                        painter = painterResource(R.drawable.ic_tick),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 8.dp).size(16.dp),
                        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                    )
                }
            }
        }
    }
}
