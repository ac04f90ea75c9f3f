// Stand-in for the device's back camera, which can't run here: a test (or a run) sets the picture the
// camera sees; each bound analysis use case with an analyzer gets it as one frame when it is set and when
// the use cases are bound. The torch is a flag.
package camera

import android.graphics.Bitmap
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.UseCase

object StandInCamera : Camera, CameraControl {
    @Volatile
    var torchOn = false
        private set

    @Volatile
    var bound: List<UseCase> = emptyList()
        private set

    /** What the camera sees; setting it hands it to the bound analyzers. */
    @Volatile
    var picture: Bitmap? = null
        set(value) {
            field = value
            deliver()
        }

    override val cameraControl: CameraControl get() = this

    override fun enableTorch(torch: Boolean) {
        torchOn = torch
    }

    internal fun bind(useCases: List<UseCase>): Camera {
        bound = bound + useCases
        deliver()
        return this
    }

    internal fun unbindAll() {
        bound = emptyList()
        torchOn = false
    }

    private fun deliver() {
        val bitmap = picture ?: return
        bound.filterIsInstance<ImageAnalysis>().forEach { analysis ->
            val (executor, analyzer) = analysis.analyzer ?: return@forEach
            executor.execute { analyzer.analyze(Frame(bitmap)) }
        }
    }

    private class Frame(private val bitmap: Bitmap) : ImageProxy, ImageInfo {
        override val width get() = bitmap.width
        override val height get() = bitmap.height
        override val imageInfo: ImageInfo get() = this
        /**
         * Always 0, unlike CameraX, which gives the frame's rotation relative to the display.
         */
        override val rotationDegrees = 0
        override fun toBitmap(): Bitmap = bitmap
        /**
         * Does nothing, unlike CameraX, where a frame that is not closed holds back the next one.
         */
        override fun close() = Unit
    }
}
