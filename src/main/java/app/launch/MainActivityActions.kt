/*
 * Turns values emitted by the activity's flows into effects on the activity: opening URLs,
 * navigation, printing, recreation, review prompts, external intents, auth error handling and
 * night mode. One FlowCollector class dispatches on the integer fixed at construction, so each
 * instance handles exactly one kind of value. Each branch casts the value unchecked to the type it
 * expects, so a value of another type throws ClassCastException. The login-state branch writes
 * back into the view model's mutableLoginStateFlow after acting, so each pending request in the UI
 * state is handled once.
 */
package app.launch

import android.app.UiModeManager
import android.content.Context
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.intent.ExternalAction
import app.intent.ExternalAppAction
import app.intent.ExternalLinkAction
import app.shop.routing.NavigateToOnboardingAction
import app.stateflow.DisplayMode
import app.ui.handleAuthError
import app.ui.toNightMode
import app.util.BrowserLauncher
import ch.jalnomex.app.auth.data.OtherBrowserException
import ch.jalnomex.app.main.presentation.MainActivity
import com.galaxusapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import java.net.URI

// Collector for the activity's flows; [id] selects how an emitted value is handled.
class MainActivityActions(
    private val activity: MainActivity,
    private val id: Int,
) : FlowCollector<Any?> {

    /**
     * The scope argument is ignored; this constructor always selects branch 5, external actions.
     */
    constructor(scope: CoroutineScope, activity: MainActivity) : this(activity, 5)

    override suspend fun emit(value: Any?) {
        // Ids 0 to 6 are matched explicitly; every other id, such as the 7 used for theme mode,
        // falls through to the display mode branch.
        when (id) {
            0 -> {
                BrowserLauncher.openUrl(
                    context = activity,
                    uri = value as URI,
                    remoteLogger = activity.remoteLogger,
                )
            }

            1 -> {
                val uiState = value as MainActivityUiState
                // The destination is read once, before any navigation. The onboarding, forced
                // update and shop checks below all compare against this snapshot, even if an
                // earlier block has already navigated.
                val currentDestination = activity.navHostFragment()?.navController()?.currentDestination
                if (uiState.handleOnboarding != null) {
                    // Skips navigation when onboarding is already showing, so a repeated emission
                    // does not stack a second copy.
                    val navigateToOnboarding = currentDestination?.id != R.id.onboardingNavigation
                    if (navigateToOnboarding) {
                        // Pops back to the shop fragment first, so the onboarding destination is
                        // pushed on top of shop rather than on top of whatever was open.
                        activity.navHostFragment()?.navController()
                            ?.navigate(R.id.action_global_popUpTo_shopFragment, bundleOf(), null)
                        activity.navHostFragment()?.navController()
                            ?.navigate(NavigateToOnboardingAction(uiState.handleOnboarding.configuration))
                    }
                    // The field is cleared whether or not navigation happened; otherwise the next
                    // emission of the same state would trigger it again. Only this field is reset,
                    // and the other pending requests are kept.
                    activity.viewModel.mutableLoginStateFlow.update { it.copy(handleOnboarding = null) }
                }
                if (uiState.handleForcedUpdate != null) {
                    // Same guard as onboarding: no navigation if the forced update screen is
                    // already current.
                    val navigateToForceUpdate = currentDestination?.id != R.id.forceUpdateFragment
                    if (navigateToForceUpdate) {
                        activity.navHostFragment()?.navController()
                            ?.navigate(R.id.action_global_popUpTo_shopFragment, bundleOf(), null)
                        activity.navHostFragment()?.navController()
                            ?.navigate(R.id.action_shopFragment_to_forceUpdateFragment, bundleOf(), null)
                    }
                    activity.viewModel.mutableLoginStateFlow.update { it.copy(handleForcedUpdate = null) }
                }
                if (uiState.handleShop != null) {
                    // Compares the parent graph rather than the destination, so any screen inside
                    // the shop graph counts as already in shop.
                    val navigateToShop = currentDestination?.parent?.id != R.id.nav_graph_shop
                    if (navigateToShop) {
                        activity.navHostFragment()?.navController()
                            ?.navigate(R.id.action_global_popUpTo_shopFragment, bundleOf(), null)
                    }
                    activity.viewModel.mutableLoginStateFlow.update { it.copy(handleShop = null) }
                }
            }

            2 -> {
                val adapter = value as PrintDocumentAdapter
                // The safe cast makes printing a silent no-op when no PrintManager is returned.
                val printManager = activity.originalContext.getSystemService(Context.PRINT_SERVICE) as? PrintManager
                printManager?.print(activity.getString(R.string.app_name), adapter, null)
            }

            3 -> {
                activity.recreate()
            }

            4 -> {
                activity.reviewLauncher.requestReview(activity)
            }

            5 -> {
                val action = value as ExternalAction
                // Starting an intent can throw, for example when no app handles it. The failure is
                // wrapped in OtherBrowserException and passed to onAuthError, launched in
                // viewModelScope, so the report runs in the view model's scope instead of the
                // collector's.
                runCatching {
                    when (action) {
                        is ExternalLinkAction -> activity.externalLinkOpener.open(action.intent)
                        is ExternalAppAction -> activity.startActivity(action.intent)
                    }
                }.onFailure {
                    val viewModel = activity.viewModel
                    val error = OtherBrowserException(it)
                    viewModel.viewModelScope.launch { viewModel.onAuthError(error) }
                }
            }

            6 -> {
                handleAuthError(activity, value as AuthErrorType)
            }

            else -> {
                // This branch calls setApplicationNightMode, which needs API 31;
                // MainActivityStartupJob only collects theme mode into it on API 31 and above.
                val mode = value as DisplayMode
                val uiModeManager = activity.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager
                uiModeManager.setApplicationNightMode(mode.toNightMode())
            }
        }
    }
}
