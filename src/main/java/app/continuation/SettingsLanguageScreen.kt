/*
 * Shows the language settings screen, listing the current portal's languages, marking the saved
 * language and sending a pick to the view model. The view model sets isLoading when a deeplink
 * arrives, and this screen clears it and navigates up, so the two share that flag. System back and
 * the top bar's back button also navigate up.
 */
package app.continuation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.navigation.findNavController
import app.shared.ui.AppTopBar
import ch.jalnomex.app.shared.analytics.AnalyticsEvent
import ch.jalnomex.app.shared.analytics.AnalyticsScreen
import languagemodel.Language as AppLanguage

@Composable
fun LanguageSettingsScreen(viewModel: SettingsLanguageViewModel) {
    val navController = LocalView.current.findNavController()
    // Reading the state here subscribes the composition, so a change recomposes it and restarts
    // the effect below with the new key.
    val isLoading = viewModel.isLoading.value

    LaunchedEffect(isLoading) {
        // Re-reads the flag because clearing it restarts this effect, and that second run sees
        // false and does nothing. Clearing it lets the next deeplink pass the view model's filter.
        if (viewModel.isLoading.value) {
            viewModel.isLoading.value = false
            navController.navigateUp()
        }
    }

    BackHandler(onBack = navController::navigateUp)

    val portal = viewModel.portalRepository.currentPortalFlow.collectAsState().value
    val languages =
        if (portal != null) {
            viewModel.repository.portalLanguages.languagesFor(portal.portal).map { it.toUiLanguage() }
        } else {
            emptyList()
        }
    val selected = viewModel.languageSettings.languageFlow.value.toUiLanguage()

    LanguageList(
        languages = languages,
        selected = selected,
        chooseLanguage = viewModel::changeLanguage,
        onBackClicked = navController::navigateUp,
    )

    AnalyticsEvent.BindScreen(AnalyticsScreen.SettingsLanguage, null)
}

@Composable
fun LanguageList(
    languages: List<UiLanguage>,
    selected: UiLanguage,
    chooseLanguage: (UiLanguage) -> Unit,
    onBackClicked: () -> Unit,
) {
    // Remembered once from selected, so later selected values do not overwrite it, and
    // ScreenContent receives the holder itself.
    val state = remember { mutableStateOf(selected) }

    Scaffold(
        topBar = { AppTopBar(onBackClick = onBackClicked) },
    ) { padding ->
        ScreenContent(
            modifier = Modifier.padding(padding),
            languages = languages,
            chooseLanguage = chooseLanguage,
            state = state,
        )
    }
}

// Maps by the declaration order of AppLanguage.
fun AppLanguage.toUiLanguage(): UiLanguage =
    when (ordinal) {
        // For example ordinal 2 gives FRENCH, and any ordinal above 4 throws.
        0 -> UiLanguage.GERMAN
        1 -> UiLanguage.ENGLISH
        2 -> UiLanguage.FRENCH
        3 -> UiLanguage.ITALIAN
        4 -> UiLanguage.DUTCH
        else -> throw NoWhenBranchMatchedException()
    }
