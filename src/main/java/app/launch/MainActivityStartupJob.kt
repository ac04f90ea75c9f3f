/*
 * Defines the activity's startup coroutines as one suspend function object whose id picks a job.
 * Some ids collect a view model or web view flow into MainActivityActions with a matching action
 * id. Others wrap such a job in repeatOnLifecycle, so it is restarted each time the lifecycle
 * reaches the given state and cancelled when the lifecycle drops below it. Ids 4 and 11 have no
 * wrapper here and run whenever their caller starts them.
 */
package app.launch

import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.repeatOnLifecycle
import ch.jalnomex.app.main.presentation.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull

// Coroutine started for the activity; [id] selects the job to run.
class MainActivityStartupJob(
    private val activity: MainActivity,
    private val id: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (id) {
            0 -> collectDeeplinks()
            // Deeplinks are collected only while the activity is at least started; the inner job
            // is relaunched on every start.
            1 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityStartupJob(activity, 0))
            2 -> collectLoginStates()
            3 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityStartupJob(activity, 2))
            4 -> collectWebViewStates()
            5 -> collectLoginEvents()
            6 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityStartupJob(activity, 5))
            7 -> collectNavigationEvents()
            8 -> activity.repeatOnLifecycle(Lifecycle.State.STARTED, MainActivityStartupJob(activity, 7))
            9 -> refreshToken()
            // Token refresh is rerun on every resume, not only on the first one.
            10 -> activity.repeatOnLifecycle(Lifecycle.State.RESUMED, MainActivityStartupJob(activity, 9))
            11 -> collectLoginErrors()
            12 -> collectThemeMode()
            else -> activity.repeatOnLifecycle(Lifecycle.State.CREATED, MainActivityStartupJob(activity, 12))
        }
    }

    private suspend fun collectDeeplinks() {
        activity.viewModel.deeplinkState.collect(MainActivityActions(activity, 0))
    }

    private suspend fun collectLoginStates() {
        activity.viewModel.loginStateFlow.collect(MainActivityActions(activity, 1))
    }

    private suspend fun collectWebViewStates() {
        activity.webViewProvider.uiState.collect(MainActivityActions(activity, 2))
    }

    private suspend fun collectLoginEvents() {
        activity.viewModel.loginEventFlow.collect(MainActivityActions(activity, 3))
    }

    private suspend fun collectNavigationEvents() {
        activity.viewModel.navigationEventFlow.collect(MainActivityActions(activity, 4))
    }

    private suspend fun refreshToken() {
        activity.viewModel.refreshToken.execute()
    }

    private suspend fun collectLoginErrors() {
        // flowWithLifecycle defaults to STARTED, so login errors pause in the background even
        // though this job has no repeatOnLifecycle wrapper.
        activity.viewModel.loginErrorFlow
            .flowWithLifecycle(activity.lifecycle)
            .collect(MainActivityActions(activity, 6))
    }

    private suspend fun collectThemeMode() {
        // UiModeManager.setApplicationNightMode is available from API 31 on.
        if (Build.VERSION.SDK_INT >= 31) {
            activity.viewModel.themeMode.collect(MainActivityActions(activity, 7))
        } else {
            // Below API 31 the flow is collected only until the first value matching
            // LegacyThemeModePredicate. The result is discarded, and the night mode branch of
            // MainActivityActions is never reached.
            activity.viewModel.themeMode.firstOrNull(LegacyThemeModePredicate)
        }
    }
}
