package featureflags

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import app.webbridge.PushFeatureRegistry
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The feature flags screen: every feature with its stored flag (off when none is stored). A flag
 * changed is stored at once; an incoming deeplink closes the screen.
 */
@HiltViewModel
class SettingsFeatureFlagsViewModel @Inject constructor(
    private val featureFlagStore: FeatureFlagStore,
    deeplinkHandler: DeeplinkRouter,
) : ViewModel() {
    val featureFlags: MutableState<Map<PushFeatureRegistry, Boolean>> = mutableStateOf(readFlags())
    val closeScreen: MutableState<Boolean> = mutableStateOf(false)

    init {
        deeplinkHandler.deeplinkFlow.onEach { closeScreen.value = true }.launchIn(viewModelScope)
    }

    fun updateFeatureFlag(flag: PushFeatureRegistry, enabled: Boolean) {
        viewModelScope.launch {
            featureFlagStore.setFlag(flag, enabled)
            featureFlags.value = readFlags()
        }
    }

    private fun readFlags(): Map<PushFeatureRegistry, Boolean> {
        val stored = featureFlagStore.getFlags()
        return PushFeatureRegistry.entries.associateWith { stored[it] ?: false }
    }
}
