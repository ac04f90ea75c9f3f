/*
 * Obtains a shared camera provider asynchronously, then binds or unbinds the camera on the main
 * thread. Initialisation runs at most once: the first call builds the CameraX instance and stores
 * its init future on the shared provider, and later calls reuse that future. A CameraBinder
 * listener is attached to the provider future and runs on the context's main executor when the
 * future completes.
 */
package app.ui.screen

import app.db.paths.r_2
import android.content.Context
import androidx.lifecycle.a0_2
import app.lambda.v_2
import e0.j1_2
import e0.x1_2
import app.dispatch3.c1_2
import app.vision.j_2
import ri.r6_2

internal class CameraBindCoroutine(
    private val context: Context,
    private val useBackCamera: Boolean,
    private val liveCamera: c1_2,
    private val lifecycleOwner: a0_2,
    private val cameraSelector: j1_2,
    private val useCases: Array<x1_2>,
) {

    operator fun invoke(scope: v_2) {
        val providerImpl: r_2 = y0.f_2.b.a
        // The lock stops two concurrent calls from each creating a CameraX instance, because the
        // first call stores its future in providerImpl.c before it leaves the block.
        val initFuture: kk.a_2 = synchronized(providerImpl.b) {
            (providerImpl.c as n0.d_2?) ?: run {
                val cameraX = e0.v_2(context, null)
                val baseFuture = n0.d_2.b(providerImpl.d as kk.a_2)
                val initTask = rp.i_2(13, cameraX)
                val initializedFuture = n0.h_2.g(baseFuture, j_2(18, initTask), r6_2.a())
                providerImpl.c = initializedFuture
                val onInitialized = t.f_2(providerImpl, cameraX, context)
                val listenerExecutor = r6_2.a()
                initializedFuture.a(n0.g_2(0, initializedFuture, onInitialized), listenerExecutor)
                n0.h_2.d(initializedFuture)
            }
        }
        val transform = w0.c_2(7, wc.f_2(4))
        val executor = r6_2.a()
        val providerFuture = n0.h_2.g(initFuture, j9.f_2(transform), executor)
        providerFuture.a(
            CameraBinder(scope, providerFuture, useBackCamera, liveCamera, lifecycleOwner, cameraSelector, useCases),
            context.mainExecutor,
        )
    }
}
