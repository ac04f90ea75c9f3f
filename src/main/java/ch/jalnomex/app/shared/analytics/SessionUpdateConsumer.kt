/*
 * Runs one of three actions picked by kind, with target cast to the type that action expects. Kind
 * 0 copies a session id from the web cookie into an EventTracker. Kind 1 only checks for the main
 * thread. Any other kind recomputes rotations for output edges from a TransformationInfo.
 */
package ch.jalnomex.app.shared.analytics

import util.Consumer
import android.webkit.CookieManager
import e0.TransformationInfo
import app.holder.PreviewController
import l0.TransformUtils
import app.core4.Threads
import s0.RotationUpdate
import s0.SurfaceEdge
import u0.OutputSpec

/**
 * Consumer whose behaviour is selected by [kind]; [target] is the value it works on.
 */
class SessionUpdateConsumer(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
) : Consumer<Any?> {

    override fun accept(o: Any?) {
        when (kind) {
            // Takes the session id from the web session cookie and hands it to the tracker.
            0 -> {
                val eventTracker = target as EventTracker
                val session = eventTracker.sessionRepository.session.value
                if (session != null) {
                    val cookieStore = eventTracker.cookieStore
                    val url = session.url
                    val cookie = (cookieStore.cookieManager as CookieManager).getCookie(url)
                    var sessionId: String? = null
                    val ubIdCookie = cookie
                        ?.split(";")
                        ?.firstOrNull { it.trim().startsWith(".ub.id.") }
                    if (ubIdCookie != null) {
                        // Example: ".ub.id.x=p0.p1.p2.p3.p4.p5" gives "p5"; a value with fewer
                        // than six dot-separated parts yields null, and no update is made.
                        sessionId = ubIdCookie.substringAfter("=").split(".").getOrNull(5)
                    }
                    if (sessionId != null) {
                        eventTracker.updateSession(sessionId)
                    }
                }
            }
            1 -> {
                target as PreviewController
                Threads.checkMainThread()
            }
            // Pushes the new rotation to every output edge on the main thread.
            else -> {
                val outputs = target as Map<*, *>
                val info = o as TransformationInfo
                for ((key, value) in outputs) {
                    val spec = key as OutputSpec
                    // Example: info at 90 and spec at 180 give -90, which becomes 90 when
                    // mirrored, before within360 is applied.
                    var rotation = info.rotationDegrees - spec.rotationDegrees
                    if (spec.mirroring) {
                        rotation = -rotation
                    }
                    val normalized = TransformUtils.within360(rotation)
                    val edge = value as SurfaceEdge
                    Threads.runOnMain(RotationUpdate(edge, normalized, -1))
                }
            }
        }
    }
}
