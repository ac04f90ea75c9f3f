// Stand-in for the few CameraX classes (androidx.camera:camera-core) that the visual search calls; CameraX
// is not in the build and no camera runs here. The stand-in camera (camera.StandInCamera, stubs/camera) hands
// the bound analysis use cases its picture as one frame each time a picture is set or a use case is bound.
package androidx.camera.core

import android.graphics.Bitmap
import java.util.concurrent.Executor

/** A camera use case, bound to the stand-in camera by ProcessCameraProvider.bindToLifecycle. */
abstract class UseCase

/** The preview use case; the stand-in shows no preview, so no surface is ever requested. */
class Preview private constructor() : UseCase() {
    fun setSurfaceProvider(surfaceProvider: (SurfaceRequest) -> Unit) = Unit

    class Builder {
        fun build() = Preview()
    }
}

/** A request for a surface to show the preview on. */
class SurfaceRequest private constructor()

/** A frame of the camera. */
interface ImageProxy : AutoCloseable {
    val width: Int
    val height: Int
    val imageInfo: ImageInfo
    fun toBitmap(): Bitmap
}

interface ImageInfo {
    val rotationDegrees: Int
}

/** Frames for analysis, handed to the analyzer set on it on the analyzer's executor. */
class ImageAnalysis private constructor() : UseCase() {
    var targetRotation: Int = 0
    internal var analyzer: Pair<Executor, Analyzer>? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.analyzer = executor to analyzer
    }

    fun clearAnalyzer() {
        analyzer = null
    }

    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    class Builder {
        fun build() = ImageAnalysis()
    }
}

/** The bound camera. */
interface Camera {
    val cameraControl: CameraControl
}

interface CameraControl {
    /**
     * Returns nothing here, unlike CameraX, whose enableTorch returns a ListenableFuture.
     */
    fun enableTorch(torch: Boolean)
}

class CameraSelector private constructor() {
    companion object {
        val DEFAULT_BACK_CAMERA = CameraSelector()
    }
}
