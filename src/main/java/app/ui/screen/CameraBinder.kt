/*
 * Runs once the provider future completes and either binds the use cases to the lifecycle owner or
 * releases the camera, publishing the result to liveCamera. If the future fails or its result has
 * the wrong type, the error is dropped and nothing is published. The trace section closes in
 * finally, so it ends even when binding throws.
 */
package app.ui.screen

import app.db.paths.r_2
import android.os.Trace
import androidx.lifecycle.a0_2
import app.lambda.v_2
import e0.e1_2
import e0.j1_2
import e0.s_2
import e0.x1_2
import app.dispatch3.c1_2
import ri.v6_2
import vo.m_2

class CameraBinder(
    scope: v_2,
    private val future: n0.b_2,
    private val useBackCamera: Boolean,
    private val liveCamera: c1_2,
    private val lifecycleOwner: a0_2,
    private val cameraSelector: j1_2,
    private val useCases: Array<x1_2>,
) : Runnable {

    public override fun run() {
        // runCatching covers only the get and the cast, so an error thrown later during binding
        // leaves run and is not swallowed.
        runCatching { future.get() as y0.f_2 }.getOrNull()
            ?.let { camera ->
                val providerImpl: r_2 = camera.a
                if (useBackCamera) {

                    val backCameraSelector = s_2.c

                    val boundUseCases = arrayOf<x1_2>(cameraSelector, *useCases)

                    Trace.beginSection(v6_2.e("CX:bindToLifecycle"))
                    val boundCamera = try {
                        val cameraX = providerImpl.f as e0.v_2?
                        val cameraMode = if (cameraX == null) {
                            0
                        } else {
                            val cameraFactory = cameraX.g ?: throw IllegalStateException("CameraX not initialized yet.")
                            cameraFactory.b.b()
                        }
                        // Mode 2 is the concurrent camera mode named in the message. When there is
                        // no CameraX instance, the mode counts as 0 and binding goes ahead.
                        if (cameraMode == 2) {
                            throw UnsupportedOperationException("bindToLifecycle for single camera is not supported in concurrent camera mode, call unbindAll() first")
                        }
                        r_2.b(providerImpl, 1)
                        r_2.c(providerImpl, lifecycleOwner, backCameraSelector, e1_2(m_2.r(boundUseCases), emptyList()))
                    } finally {
                        Trace.endSection()
                    }
                    liveCamera.setValue(boundCamera)
                } else {
                    providerImpl.f()
                    // Observers receive null when no camera is bound.
                    liveCamera.setValue(null)
                }
            }
    }
}
