package app.search

import android.util.Size
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import ch.jalnomex.app.shared.appcontract.VisualSearchConfiguration
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import e0.j1_2
import e0.k0_2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel(assistedFactory = VisualSearchViewModel.Factory::class)
class VisualSearchViewModel @AssistedInject constructor(
    @Assisted configuration: VisualSearchConfiguration,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Created on first access and then kept for the life of the view model.
     */
    val imageSearchState: Lazy<j1_2> = lazy { j1_2() }

    val barcodeScanState: Lazy<k0_2> = lazy { k0_2() }

    /**
     * The mode lives in the saved state under "current_mode", so it survives process recreation;
     * the configuration only sets its starting value.
     */
    val modeStore: MutableStateFlow<SearchMode> = savedStateHandle.c(
        when (configuration) {
            VisualSearchConfiguration.ImageSearch -> SearchMode.ImageSearch
            VisualSearchConfiguration.BarcodeScanner -> SearchMode.BarcodeScanner
        },
        "current_mode"
    )

    /**
     * Read-only view of the mode; writes go through the mode store.
     */
    val modeFlow: StateFlow<SearchMode> = modeStore.asStateFlow()

    /**
     * Set while a capture or search is in progress; the preview receives it.
     */
    val isProcessing: MutableState<Boolean> = mutableStateOf(false)

    @AssistedFactory
    interface Factory {
        fun create(configuration: VisualSearchConfiguration): VisualSearchViewModel
    }

    companion object {
        /**
         * Largest picked image size, 768 by 768 pixels.
         */
        val MaxImageSize: Size = Size(768, 768)
    }
}
