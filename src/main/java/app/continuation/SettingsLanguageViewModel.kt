/*
 * Holds the language screen's state: the parsed tab argument, the sources the screen reads, and an
 * isLoading flag that a deeplink sets and the screen clears. Language picks are written through
 * LanguageSettings in a coroutine.
 */
package app.continuation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.links.DeeplinkRouter
import ch.jalnomex.app.shared.language.LanguageSettings
import ch.jalnomex.app.shared.portal.PortalRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import languageprovider.LanguageProvider

@HiltViewModel
class SettingsLanguageViewModel @Inject constructor(
    val portalRepository: PortalRepository,
    val repository: LanguageProvider,
    val languageSettings: LanguageSettings,
    deeplinkHandler: DeeplinkRouter,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val tabArgs = SettingsLanguageFragmentArgs.fromSavedStateHandle(savedStateHandle)
    val isLoading: MutableState<Boolean> = mutableStateOf(false)

    init {
        // While the flag is true, further deeplinks are dropped, so a burst that arrives before
        // the screen reacts causes a single navigation up. Collection stops when viewModelScope is
        // cancelled.
        deeplinkHandler.deeplinkFlow
            .filter { !isLoading.value }
            .onEach { isLoading.value = true }
            .launchIn(viewModelScope)
    }

    fun changeLanguage(language: UiLanguage): Job =
        viewModelScope.launch {
            languageSettings.setLanguage(language.toAppLanguage())
        }
}
