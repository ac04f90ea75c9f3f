package app.galdelix

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies of the view model:
 * 0 stores the preference and closes the dialog, 1 logs in,
 * 2 observes the authentication state, otherwise the tabs are reset before closing.
 */
class GaldeLixEffect(
    private val viewModel: GaldeLixViewModel,
    private val mode: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                // The preference is written before the dialog flag is set, so the screen closes
                // only after the value is saved.
                savePushFeaturePreference(viewModel.preferences, true)
                viewModel.mutableDialogVisible.value = true
            }
            1 -> {
                viewModel.authentication.fetchUserData()
            }
            2 -> {
                // Never returns while the state flow keeps emitting; the coroutine ends only when
                // viewModelScope is cancelled.
                viewModel.authentication.observeLoginState().collect {
                    viewModel.events.emit(Unit)
                }
            }
            else -> {
                // Skipping resets the tabs and still runs mode 0, so skip also stores the
                // preference as enabled.
                viewModel.tabManager.reset()
                viewModel.showPushDialog()
            }
        }
    }
}
