package app.onboarding2

import analytics.Analytics
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import ch.jalnomex.app.shared.language.LanguageSettings
import country.PortalController
import extensions.toGalaxusCountry
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import portal.Portal
import repository.PortalRepository
import storage.CookieStore

class OnboardingViewModel(
    portalController: PortalController,
    val savedStateHandle: CookieStore,
    val portalRepository: PortalRepository,
    val languageSettings: LanguageSettings,
    val analytics: Analytics
) : ViewModel() {
    /**
     * Starts eagerly with Portal.CH so activePortal has a value before the controller emits
     * anything.
     */
    val activePortalFlow: StateFlow<Portal> = portalController.portalState
        .map { it.activePortal }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = Portal.CH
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
    val availablePortals: StateFlow<List<Portal>> = portalController.portalState
        .map { it.availablePortals }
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
        val country = newPortal.toGalaxusCountry()
        viewModelScope.launch { portalRepository.savePortal(country) }
    }

    /**
     * Steps run in order in one coroutine: save, then language, then loading, which makes the
     * screen advance only after both earlier calls return. If either throws, loading stays false
     * and the screen does not advance.
     */
    fun choosePortal() {
        viewModelScope.launch {
            portalRepository.savePortal(activePortal.value.toGalaxusCountry())
            languageSettings.applyPortalLanguage(null)
            loading.value = true
        }
    }
}
