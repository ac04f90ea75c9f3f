/*
 * Holds the visual search state shared by the screen: the current mode, the camera use cases, the
 * flashlight flag and the title derived from the mode. The mode lives in a mutable StateFlow
 * seeded from saved state or the configuration, and each value it holds is written back to saved
 * state. The screen reads modeFlow and title, while the mode buttons write modeStore.
 */
package app.search

import android.util.Size
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import androidx.lifecycle.viewModelScope
import com.galaxusapp.R

@HiltViewModel(assistedFactory = VisualSearchViewModel.Factory::class)
class VisualSearchViewModel @AssistedInject constructor(
    @Assisted configuration: VisualSearchConfiguration,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Built on the first read of value and then kept for the view model's lifetime, so
     * recompositions reuse one use case.
     */
    val imageSearchState: Lazy<Preview> = lazy { Preview.Builder().build() }

    val barcodeScanState: Lazy<ImageAnalysis> = lazy { ImageAnalysis.Builder().build() }

    /**
     * A saved mode wins over the configuration; with no saved key, a BarcodeScanner configuration
     * starts in BarcodeScanner mode. The collector in viewModelScope stores the initial value too
     * and stops when the view model is cleared.
     */
    val modeStore: MutableStateFlow<SearchMode> = MutableStateFlow(
        savedStateHandle.get<SearchMode>("current_mode") ?: when (configuration) {
            VisualSearchConfiguration.ImageSearch -> SearchMode.ImageSearch
            VisualSearchConfiguration.BarcodeScanner -> SearchMode.BarcodeScanner
        }
    ).also { mode -> mode.onEach { savedStateHandle["current_mode"] = it }.launchIn(viewModelScope) }

    val modeFlow: StateFlow<SearchMode> = modeStore.asStateFlow()

    /**
     * Set while a capture or search is in progress.
     */
    val isProcessing: MutableState<Boolean> = mutableStateOf(false)

    /** The top bar's title: the name of the current mode. */
    val title: StateFlow<Int> = modeFlow
        .map(::titleOf)
        .stateIn(viewModelScope, SharingStarted.Eagerly, titleOf(modeFlow.value))

    /**
     * Changed only through onFlashlightToggled; setting the value it already holds emits nothing
     * new.
     */
    private val flashlight = MutableStateFlow(false)

    /** Whether the flashlight (the camera's torch) is on; the preview receives it. */
    val flashlightOn: StateFlow<Boolean> = flashlight.asStateFlow()

    fun onFlashlightToggled(on: Boolean) {
        flashlight.value = on
    }

    private fun titleOf(mode: SearchMode) = when (mode) {
        SearchMode.ImageSearch -> R.string.visual_search_title_image_search
        SearchMode.BarcodeScanner -> R.string.visual_search_title_barcode_scanner
    }

    @AssistedFactory
    interface Factory {
        fun create(configuration: VisualSearchConfiguration): VisualSearchViewModel
    }

    companion object {
        /**
         * A fixed 768 by 768 bound, readable without an instance.
         */
        val MaxImageSize: Size = Size(768, 768)
    }
}
