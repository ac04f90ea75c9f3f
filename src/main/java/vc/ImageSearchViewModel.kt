/*
 * Drives image search mode. onModeChanged attaches an analyzer on a single-thread executor.
 * onPickImageClick raises a flag that the analyzer reads on the next frame, and that frame is
 * rotated and passed to onImage. onImage scales the image, encodes it as JPEG, caches it and
 * publishes IMAGE_URL. The capture flag is the state shared between the caller's thread and the
 * executor.
 */
package vc

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.camera.core.ImageAnalysis
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.imagesearch.ImageSearchCache
import app.search.SearchMode
import app.search.VisualSearchViewModel
import ch.jalnomex.app.shared.webview.WebViewType
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.ByteArrayOutputStream
import java.util.concurrent.Executors
import kotlin.math.min

/**
 * Image search mode: the capture button takes the next camera frame, which is turned upright,
 * scaled to fit VisualSearchViewModel.MaxImageSize, stored as JPEG in the image search cache, and
 * its address is the result (VisualSearchFragment hands it to the page of the web view through
 * WebViewCoroutine's postVisualSearchImageCompleted).
 */
@HiltViewModel(assistedFactory = ImageSearchViewModel.Factory::class)
class ImageSearchViewModel @AssistedInject constructor(
    @Assisted val webViewType: WebViewType,
    @Assisted private val visualSearchViewModel: VisualSearchViewModel,
    val imageSearchCache: ImageSearchCache,
) : ViewModel() {

    /**
     * The use case is read once, from the barcode-scan state's value at construction. Any analyzer
     * it already has is replaced by the one set in onModeChanged.
     */
    private val analysisUseCase: ImageAnalysis = visualSearchViewModel.barcodeScanState.value
    /**
     * Frames are handled one at a time, in order, on this thread until onCleared shuts it down.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /** The camera screen is dark, so the system bars keep light icons. */
    val isLightSystemBars = mutableStateOf(false)

    /** The camera is off outside image search mode and once a picture is taken. */
    val isCameraDisabled = mutableStateOf(true)
    val isLoading = mutableStateOf(false)

    @Volatile
    private var captureRequested = false

    /** The address of the stored image for the page's image search, once a picture is taken. */
    val imageSearchResult = MutableStateFlow<String?>(null)

    fun onModeChanged(mode: SearchMode) {
        isCameraDisabled.value = mode != SearchMode.ImageSearch
        // Leaving image search mode only disables the camera flag; the analyzer set earlier stays
        // attached.
        if (mode != SearchMode.ImageSearch) return
        // Each switch into image search mode sets the analyzer again, replacing the previous one.
        analysisUseCase.setAnalyzer(executor) { frame ->
            frame.use {
                // Without a pending capture request the frame is dropped.
                if (!captureRequested) return@use
                // The flag is cleared before any work, so one click captures exactly one frame.
                captureRequested = false
                // rotationDegrees is the turn that makes the frame upright, and the matrix applies
                // it when the bitmap is copied.
                val matrix = Matrix().apply { postRotate(it.imageInfo.rotationDegrees.toFloat()) }
                // The bitmap is made inside use, before the frame is closed and its buffers are
                // released.
                val bitmap = it.toBitmap()
                // Called on the executor thread, so onImage's state writes happen there too.
                onImage(Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true))
            }
        }
    }

    /** The capture button: the next frame is taken. */
    fun onPickImageClick() {
        // Both loading flags are raised at the click, before any frame has arrived.
        isLoading.value = true
        visualSearchViewModel.isProcessing.value = true
        captureRequested = true
    }

    /** An image taken or picked: scaled down to the largest size, stored and sent to the search. */
    fun onImage(image: Bitmap) {
        val max = VisualSearchViewModel.MaxImageSize
        // The scale never exceeds 1, so small images keep their size. For example, a 4000×3000
        // frame against a 1000×1000 limit gives min(0.25, 0.333) = 0.25, and the result is
        // 1000×750.
        val scale = min(1f, min(max.width.toFloat() / image.width, max.height.toFloat() / image.height))
        val scaled = if (scale < 1f) {
            // toInt truncates, so both sides stay within the limit; true turns on filtering for a
            // smoother downscale.
            Bitmap.createScaledBitmap(image, (image.width * scale).toInt(), (image.height * scale).toInt(), true)
        } else image
        val bytes = ByteArrayOutputStream()
        // JPEG quality 85 is used for the stored capture.
        scaled.compress(Bitmap.CompressFormat.JPEG, 85, bytes)
        // The capture is stored as a single value, so each new one replaces the last.
        imageSearchCache.capturedImage = bytes.toByteArray()
        isCameraDisabled.value = true
        // Published after the bytes are in the cache, so a collector reacting to the address finds
        // the image already stored.
        imageSearchResult.value = IMAGE_URL
    }

    override fun onCleared() {
        // shutdown lets a frame that is already running finish but accepts no new ones.
        executor.shutdown()
    }

    /**
     * Hilt calls create with the two values the screen supplies; imageSearchCache is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(webViewType: WebViewType, visualSearchViewModel: VisualSearchViewModel): ImageSearchViewModel
    }

    companion object {
        /** Where the page finds the stored image (the web view's image search asset route). */
        const val IMAGE_URL = "https://appassets.androidplatform.net/native-file-upload/image-search/latest.jpeg"
    }
}
