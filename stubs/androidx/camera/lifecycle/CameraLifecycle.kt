// Stand-in for CameraX's ProcessCameraProvider (androidx.camera:camera-lifecycle): binds use cases to the
// stand-in camera (camera.StandInCamera, stubs/camera); CameraX is not in the build and no camera runs here.
package androidx.camera.lifecycle

import android.content.Context
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.lifecycle.LifecycleOwner
import camera.StandInCamera

class ProcessCameraProvider private constructor() {

    /**
     * The owner and selector are ignored, unlike CameraX, which binds to the owner's lifecycle.
     */
    fun bindToLifecycle(lifecycleOwner: LifecycleOwner, cameraSelector: CameraSelector, vararg useCases: UseCase): Camera =
        StandInCamera.bind(useCases.toList())

    fun unbindAll() = StandInCamera.unbindAll()

    companion object {
        internal val instance = ProcessCameraProvider()
    }
}

suspend fun ProcessCameraProvider.Companion.awaitInstance(context: Context): ProcessCameraProvider = instance
