/*
 * Reaches into the single main Compose dispatcher by reflection. Where a dispatch is marked as
 * scheduled, it posts the dispatcher's callback again to the main-looper handler or the
 * choreographer. Test classes call it from @Before.
 */
package testing

import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose runs its main-thread work (recompositions, effects, the global snapshot's apply
 * notifications) on AndroidUiDispatcher.Main, one per JVM. It posts its callback to the main looper
 * (and the choreographer) once and keeps a flag set until that callback runs. When a test ends with
 * such a post pending, e.g. a state written by a background thread after the test's last idle,
 * Robolectric's reset of the main looper between tests drops it: the flag stays set, the dispatcher
 * never posts again and no later test in the JVM sees a recomposition or a LaunchedEffect. Call this
 * before a test drives Compose: it posts the callback again where a flag is set, as dispatch() had.
 */
fun restartComposeDispatcher() {
    // Main is a coroutine context, and its ContinuationInterceptor element is the dispatcher
    // object whose private fields are read below.
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor]!!
    // Reads a private field by its declared name on the dispatcher's class; a renamed field makes
    // getDeclaredField throw.
    fun <T> field(name: String): T =
        @Suppress("UNCHECKED_CAST") (dispatcher.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher) as T)
    val callback = field<Any>("dispatchCallback")
    // Runs under the dispatcher's own lock, so the flags cannot change between the check and the
    // post; the flags stay set for the callback to clear when it runs.
    synchronized(field<Any>("lock")) {
        // The same callback object serves as both the Runnable for the handler and the
        // FrameCallback for the choreographer.
        if (field<Boolean>("scheduledTrampolineDispatch")) field<Handler>("handler").post(callback as Runnable)
        if (field<Boolean>("scheduledFrameDispatch")) field<Choreographer>("choreographer").postFrameCallback(callback as Choreographer.FrameCallback)
    }
}
