package app.onboarding2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.jalnomex.app.shared.language.LanguageSettings
import app.portal.config.PortalController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import app.portal.config.Region as Portal
import ch.jalnomex.app.shared.portal.PortalRepository

// The portals are the tree's Region; the controller's state is read from the repository (the
// stored portal) and the controller's configs (the portals there are). The cookie store and
// analytics parameters, never read, were dropped.
@HiltViewModel
class OnboardingViewModel @Inject constructor(
    portalController: PortalController,
    val portalRepository: PortalRepository,
    val languageSettings: LanguageSettings,
) : ViewModel() {
    /**
     * Starts eagerly with Portal.GALAXUS_CH (also while no portal is stored) so activePortal has a
     * value before the controller emits anything.
     */
    val activePortalFlow: StateFlow<Portal> = portalRepository.currentPortalFlow
        .map { it?.portal ?: Portal.GALAXUS_CH }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = Portal.GALAXUS_CH
        )

    val loading = mutableStateOf(false)
    /**
     * Local copy that selectPortal can change ahead of the controller; any later emission of
     * activePortalFlow overwrites it through the collector in init.
     */
    val activePortal = mutableStateOf(activePortalFlow.value)
    /**
     * Empty until the controller emits, so the picker shows no rows until then.
     */
    val availablePortals: StateFlow<List<Portal>> = portalController.store
        .map { it.keys.toList() }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = emptyList()
        )

    init {
        viewModelScope.launch {
            activePortalFlow.collect { activePortal.value = it }
        }
    }

    /**
     * Updates the screen at once and persists in the background; the save is not awaited, so a
     * quick Continue runs a second save of the same country.
     */
    fun selectPortal(newPortal: Portal) {
        activePortal.value = newPortal
        val country = newPortal
        viewModelScope.launch { portalRepository.savePortal(country) }
    }

    /**
     * Steps run in order in one coroutine: save, then language, then loading, which makes the
     * screen advance only after both earlier calls return. If either throws, loading stays false
     * and the screen does not advance.
     */
    fun choosePortal() {
        viewModelScope.launch {
            portalRepository.savePortal(activePortal.value)
            languageSettings.applyPortalLanguage(null)
            loading.value = true
        }
    }
}
