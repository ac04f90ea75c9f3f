/*
 * Wraps a single untyped value whose meaning is chosen by kind: each constructor sets kind and
 * builds a different object for value, such as a map, an atomic string, a handler, a spline, a
 * segment table, a gesture detector or a version-specific window controller. The interface methods
 * then cast value back to the type their role expects. A method called on an instance built for
 * another role fails at that cast. Apart from the constructors, only accept and toString read
 * kind; every other method relies on value alone.
 */
package app.platform.compat

import android.content.Context
import android.media.Image
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.view.GestureDetector
import android.view.View
import android.view.Window
import android.widget.Magnifier
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk
import app.payment.lambdas.h_2
import app.payment.lambdas.p_2
import viewtraversal.e2_2
import viewtraversal.f2_2
import viewtraversal.g2_2
import app.core.a2_2
import app.core.j0_2
import app.core.l
import ch.jalnomex.app.shared.portal.PortalRepository
import com.google.android.gms.common.api.Status
import e0.a1_2
import e0.q0
import ei.e_2
import ei.f_2
import ei.g_2
import g1.b1_2
import g1.v0_2
import g1.w0_2
import gm.t_2
import h1.a0_2
import h1.r_2
import h1.s_2
import im.m_2
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.URI
import java.nio.ByteBuffer
import java.util.Collections
import java.util.EnumMap
import java.util.concurrent.atomic.AtomicReference
import k0.o0_2
import k0.p1_2
import app.platform.compat.a_2
import app.platform.compat.b_2
import ui.j_2
import zh.i_2

/** One class serving several unrelated roles; [kind] selects the role of an instance. */
open class ValueHolder : af.b_2<Any?>, i_2<Any?, Any?>, h_2, p1_2, a1_2, n0.c_2<Any?>, r_2, m_2 {
    /**
     * Set by every constructor. Only constructor(kind), accept and toString branch on it.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object for the instance's role. It stays null when the (kind, flag) constructor is
     * used.
     */
    @JvmField
    var value: Any? = null

    /**
     * Stores the caller's kind and value unchanged; accept treats kind 5 as a request of type
     * aj.m_2 and any other kind as ei.a_2.
     */
    constructor(kind: Int, value: Any?) {
        this.kind = kind
        this.value = value
    }

    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Keeps only the request, which the non-5 branch of accept later writes into its parcel.
     */
    constructor(owner: g_2, request: ei.a_2) {
        kind = 19
        value = request
    }

    /**
     * Every element writes the same key, a_2's class, so the map ends with at most one entry,
     * holding the last element's a; an empty set gives an empty map.
     */
    constructor(set: Set<*>) {
        kind = 0
        value = HashMap<Any, Any?>()
        for (element in set) {
            @Suppress("UNCHECKED_CAST")
            val map = value as HashMap<Any, Any?>
            map[a_2::class.java] = (element as b_2).a
        }
    }

    /**
     * p writes and z reads the text through this AtomicReference.
     */
    constructor(text: String) {
        kind = 4
        value = AtomicReference(text)
    }

    constructor(density: a5.c_2) {
        kind = 21
        val friction = b1_2.a
        val spline = v0_2(0)
        spline.a = friction
        val scale = density.a()
        w0_2.a
        // Example: scale 2 gives 2 × 386.0878 × 160 × 0.84 ≈ 103780.4.
        spline.b = scale * 386.0878f * 160.0f * 0.84f
        value = spline
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 3 gets a main-looper handler whose messages are asynchronous. Kind 12 gets the a2_2
        // set used by addNode, removeNode and toString. Any other kind stores the quirk lookup.
        when (kind) {
            3 -> {
                value = Handler.createAsync(Looper.getMainLooper())
            }
            12 -> {
                value = a2_2(l.a)
            }
            else -> {
                value = z.a_2.a.b(SmallDisplaySizeQuirk::class.java)
            }
        }
    }

    constructor(modes: IntArray, times: FloatArray, points: Array<FloatArray>) {
        kind = 23
        // One segment table is built per interval between consecutive times, so points needs
        // times.size entries and modes needs times.size - 1.
        val length = times.size - 1
        val segments = arrayOfNulls<Array<s_2?>>(length)
        var lastMode = 1
        var mode = 1
        for (index in 0 until length) {
            // Mode codes map as 0→3, 1→1, 2→2, 4→4 and 5→5, and 3 alternates. Any other code keeps
            // the previous interval's mode. Example: modes [3, 3, 1] with lastMode starting at 1
            // yield 2, 1, 1.
            when (modes[index]) {
                0 -> mode = 3
                1 -> {
                    lastMode = 1
                    mode = lastMode
                }
                2 -> {
                    lastMode = 2
                    mode = lastMode
                }
                3 -> {
                    // Alternates between the two start directions.
                    lastMode = if (lastMode != 1) 1 else 2
                    mode = lastMode
                }
                4 -> mode = 4
                5 -> mode = 5
            }
            val startPoints = points[index]
            val endPoints = points[index + 1]
            val startTime = times[index]
            val endTime = times[index + 1]
            // Each (x, y) pair of startPoints becomes one s_2; six values give three.
            val count = startPoints.size / 2 + startPoints.size % 2
            val segment = arrayOfNulls<s_2>(count)
            for (pointIndex in 0 until count) {
                val xIndex = pointIndex * 2
                val yIndex = xIndex + 1
                segment[pointIndex] = s_2(
                    mode,
                    startTime,
                    endTime,
                    startPoints[xIndex],
                    startPoints[yIndex],
                    endPoints[xIndex],
                    endPoints[yIndex]
                )
            }
            segments[index] = segment
        }
        value = segments
    }

    constructor(quirks: d1.c_2) {
        kind = 2
        value = quirks.b(CaptureSessionOnClosedNotCalledQuirk::class.java)
    }

    constructor(source: rl.a_2) {
        kind = 10
        Collections.synchronizedMap(HashMap<Any?, Any?>())
        value = source
    }

    constructor(context: Context, listener: ng.b_2) {
        kind = 8
        value = GestureDetector(context, listener, null)
    }

    constructor(window: Window, view: View) {
        kind = 9
        val controller = zl.c_2(view)
        val sdk = Build.VERSION.SDK_INT
        // Example: SDK 33 selects f2_2, SDK 35 and above selects g2_2, and SDK 29 or below selects
        // e2_2.
        value =
            if (sdk >= 35) {
                g2_2(window, controller)
            } else if (sdk >= 30) {
                f2_2(
                    window,
                    controller
                )
            } else {
                e2_2(window, controller)
            }
    }

    /**
     * value must be a ParameterizedType whose first argument is a Class, so EnumMap<Color, String>
     * gives an empty map keyed by Color. A raw type, wildcard or type variable reaches t_2.
     */
    override fun B(): Any {
        val type = value as Type
        if (type !is ParameterizedType) {
            throw t_2("Invalid EnumMap type: $type")
        }
        val keyType = type.actualTypeArguments[0]
        if (keyType !is Class<*>) {
            throw t_2("Invalid EnumMap type: $type")
        }
        @Suppress("UNCHECKED_CAST")
        return EnumMap<Nothing, Any?>(keyType as Class<Nothing>)
    }

    fun addNode(node: j0_2) {
        // value must be the kind-12 set. An unattached node is reported through z3.a_2.b before
        // the add.
        if (!node.H()) {
            z3.a_2.b("DepthSortedSet.add called on an unattached node")
        }
        (value as a2_2).add(node)
    }

    /** Returns the magnifier's width and height packed into one long. */
    fun getMagnifierSize(): Long {
        val magnifier = value as Magnifier
        // The mask stops a negative height from sign-extending into the upper half. Example: width
        // 100 and height 50 give 429496729650.
        return (magnifier.width.toLong() shl 32) or (magnifier.height.toLong() and 0xffffffffL)
    }

    /**
     * Throws IllegalStateException when no portal is set. A URL that fails to parse yields a null
     * host, which matches only when the portal's host is also null. Host case is ignored.
     */
    fun isUrlFromCurrentPortal(url: String): Boolean {
        val portal = (value as PortalRepository).currentPortal.value
            ?: throw IllegalStateException("IsUrlFromCurrentPortalUseCase should not be used when there is no portal configured")
        val host: String? = URI(portal.baseUrl).host
        val urlHost: String? = runCatching { URI(url).host }.getOrNull()
        return host.equals(urlHost, ignoreCase = true)
    }

    fun removeNode(node: j0_2): Boolean {
        if (!node.H()) {
            z3.a_2.b("DepthSortedSet.remove called on an unattached node")
        }
        // Returns whether the node was present in the set.
        return (value as a2_2).remove(node)
    }

    /** Shows the magnifier at a position packed as two float bit patterns. */
    fun showMagnifier(position: Long, otherPosition: Long) {
        (value as Magnifier).show(
            Float.fromBits((position shr 32).toInt()),
            Float.fromBits((position and 0xffffffffL).toInt())
        )
    }

    override fun accept(client: Any?, source: Any?) {
        when (kind) {
            // The parcel holds the interface token, then the request, the bundle and the callback
            // binder, and is sent with code 19. On RemoteException the callback is completed with
            // a failure status.
            5 -> {
                val walletClient = client as j_2
                val taskSource = source as zi.i_2
                val request = value as aj.m_2
                val bundle = walletClient.x()
                bundle.putBoolean("com.google.android.gms.wallet.EXTRA_USING_AUTO_RESOLVABLE_RESULT", true)
                val callback = ui.i_2(taskSource, 2)
                try {
                    val service = walletClient.q() as ui.g_2
                    val parcel = Parcel.obtain()
                    parcel.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
                    ui.a_2.c(parcel, request)
                    ui.a_2.c(parcel, bundle)
                    parcel.writeStrongBinder(callback)
                    service.a(parcel, 19)
                } catch (e: RemoteException) {
                    Log.e("WalletClientImpl", "RemoteException getting payment data", e)
                    Bundle.EMPTY
                    aj.a_2.c
                    val status = ai.t_2.j(Status.e)
                    callback.d.a(status)
                }
            }
            else -> {
                // Here the callback binder is written before the request and the parcel is sent
                // with code 1. The write order must match what the receiving service reads.
                val gmsClient = client as ei.h_2
                val taskSource = source as zi.i_2
                val callback = f_2(taskSource, 0)
                val service = gmsClient.q() as e_2
                val request = value as ei.a_2
                val parcel = Parcel.obtain()
                parcel.writeInterfaceToken(service.e)
                mi.b_2.a
                parcel.writeStrongBinder(callback)
                mi.b_2.c(parcel, request)
                service.a(parcel, 1)
            }
        }
    }

    override fun b(): ByteBuffer? {
        // value must be an Image.Plane, as in l and t.
        return (value as Image.Plane).buffer
    }

    override fun d(result: Any?) {
        // Only checks that the result is Void or null; any other object throws ClassCastException.
        result as Void?
    }

    override fun get(index: Int): a0_2 {
        // Returns the same a0_2 whatever the index.
        return value as a0_2
    }

    override fun k(): p_2 {
        // Loops until the cancel flag Y is set. When plan.c() is false, it runs e and falls back
        // to g when e gives neither a next plan nor a failure. A failure is thrown into the catch,
        // and a next plan is pushed to the front of p and tried first. Otherwise it returns
        // plan.b().
        var firstException: IOException? = null
        while (!(value as ar.s_2).k_2.Y) {
            try {
                val plan = (value as ar.s_2).b()
                if (!plan.c()) {
                    var result = plan.e()
                    if (result.b == null && result.c == null) {
                        result = plan.g()
                    }
                    val nextPlan = result.b
                    val failure = result.c
                    if (failure != null) {
                        throw failure
                    }
                    if (nextPlan != null) {
                        (value as ar.s_2).p.addFirst(nextPlan)
                        continue
                    }
                }
                return plan.b()
            } catch (e: IOException) {
                // The first IOException is kept and later ones are attached to it as suppressed.
                // When a(null) returns false, the first one is thrown.
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
                if (!(value as ar.s_2).a(null)) {
                    throw firstException
                }
            }
        }
        // Reached only when cancellation ends the loop.
        throw IOException("Canceled")
    }

    override fun l(): Int {
        return (value as Image.Plane).rowStride
    }

    override fun m(): o0_2 {
        return value as o0_2
    }

    override fun n(): ar.s_2 {
        return value as ar.s_2
    }

    /**
     * Stores into the AtomicReference shared with z; z casts to a non-null String, so it fails
     * after p(null).
     */
    override fun p(text: String?) {
        @Suppress("UNCHECKED_CAST")
        (value as AtomicReference<String?>).set(text)
    }

    override fun t(): Int {
        return (value as Image.Plane).pixelStride
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 12 shows the set's contents.
            12 -> (value as a2_2).toString()
            else -> super.toString()
        }
    }

    override fun v(e: Throwable) {
        (value as q0).close()
    }

    override fun z(): String {
        return (value as AtomicReference<*>).get() as String
    }
}
