/*
 * Gathers many small roles into one class: an integer kind picks the role and decides what the
 * single value field holds, and each method casts value to the type it needs, so calling a method
 * that does not fit the instance's kind fails with a ClassCastException. The roles include a
 * one-shot SNTP query over UDP that turns server timestamps into a clock offset, and a time read
 * that prefers a cached SNTP response in SharedPreferences and falls back to the system clock.
 * Others are a depth-first search over which camera features to enable, reflective object
 * creation, binder calls and thin delegation to a wrapped image source or ContentInfo. Companion
 * helpers supply per-kind default values and decode big-endian NTP fields.
 */
package app.sntp

import android.content.ClipData
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.util.Size
import android.view.ContentInfo
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.autofill.AutofillManager

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.camera2.internal.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import androidx.datastore.preferences.protobuf.l

import viewtraversal.c0_2
import app.lambda.h_2
import com.google.android.gms.common.api.Status
import e0.e1_2
import e0.j1_2
import e0.n1_2
import e0.v0_2
import e0.x1_2
import gm.t_2
import app.delegate.a1_2
import app.delegate.f1_2
import app.delegate.f2_2
import app.delegate.g1_2
import app.delegate.o0_2
import app.delegate.z_2
import app.util.ab_2
import app.util.dd_2
import app.util.ja_2
import app.core4.p_2
import vo.n_2

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.Arrays
import java.util.EnumSet
import java.util.HashSet
import java.util.LinkedHashSet
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit

// The role of an instance, and so the type of value, is selected by kind.
class ClientSntpNode(
    val kind: Int,
    var value: Any?
) : zh.i_2, b6.e_2, e0.b0_2, cf.c_2, w2.d_2, n0.c_2, cg.f_2, zi.e_2, h1.r_2, im.m_2, o.w_2, o.j_2, k0.b1_2 {

    /**
     * Fills value from defaultValue(kind): a quirk lookup for kinds 1 and 2, a LinkedHashSet for
     * 5, g1_2.d() for 8, an entered store for 13, null for 23 and an empty HashSet for every other
     * kind.
     */
    constructor(kind: Int) : this(kind, defaultValue(kind))

    /**
     * Kind 25 treats value as a generic Type and returns an empty EnumSet of its element class;
     * every other kind treats value as a Constructor and calls it with no arguments.
     */
    @Suppress("UNCHECKED_CAST")
    override fun B(): Any? = when (kind) {
        25 -> {
            val type = value as Type
            // Only a parameterized type whose first argument is a concrete Class is accepted, e.g.
            // EnumSet<TimeUnit> yields TimeUnit; a raw EnumSet or EnumSet<T> with a type variable
            // throws t_2.
            val rawType = if (type is ParameterizedType) {
                val elementType = type.actualTypeArguments[0]
                if (elementType is Class<*>) elementType
                else throw t_2("Invalid EnumSet type: $type")
            } else {
                throw t_2("Invalid EnumSet type: $type")
            }
            // The element class is only known at runtime; the cast just satisfies the enum bound.
            EnumSet.noneOf(rawType as Class<TimeUnit>)
        }
        else -> {
            val ctor = value as Constructor<*>
            try {
                ctor.newInstance(*arrayOfNulls<Any>(0))
            } catch (e: InstantiationException) {
                throw RuntimeException("Failed to invoke constructor '${lm.c_2.b(ctor)}' with no args", e)
            } catch (e: InvocationTargetException) {
                // The wrapped exception is unwrapped so the caller sees what the constructor
                // itself threw.
                throw RuntimeException("Failed to invoke constructor '${lm.c_2.b(ctor)}' with no args", e.cause)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.11.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e)
            }
        }
    }

    /**
     * On API 30 and above value is a c0_2 whose c field also points at the view; below that it is
     * a wf.a_2.
     */
    constructor(view: View) : this(
        7,
        if (Build.VERSION.SDK_INT >= 30) c0_2(7, view).apply { c = view }
        else wf.a_2(7, view)
    )

    constructor(info: ContentInfo) : this(6, info)

    /**
     * Kind 22 holds one h1.b0_2 built from the two floats with 0.01f, and get returns that same
     * object for any index.
     */
    constructor(first: Float, second: Float) : this(22, h1.b0_2(first, second, 0.01f))

    /**
     * Tries each use case first included, then excluded, from index i onward and returns the first
     * combination that passes all checks, or i0.b_2.a if none does. With use cases A and B the
     * leaves are tried as {A,B}, {A}, {B}, then {}, so n use cases can cost up to 2^n checks.
     */
    fun resolveFeatureGroup(
        sessionConfig: e1_2,
        useCases: ArrayList<*>,
        i: Int,
        orderedFeatures: List<*>
    ): i0.e_2 {
        if (i >= useCases.size) {
            // At a leaf the chosen features are merged with the session config's own set before
            // checking.
            val tempFeatureSet = ab_2.e(sessionConfig.f as Set<*>, orderedFeatures)
            dd_2.a(
                "DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = $tempFeatureSet, useCases = ${sessionConfig.d as List<*>}"
            )
            val cameraInfo = value as z_2
            val resolvedFeatureGroup = g0.c_2(tempFeatureSet)
            // Every feature must pass its own check against the camera info before the combined
            // group is tried.
            for (element in tempFeatureSet) {
                val featureRequest = element as f0.a_2
                if (!featureRequest.b(sessionConfig, cameraInfo)) {
                    dd_2.a("CameraInfoInternal", "$featureRequest is not supported.")
                    return i0.b_2.a
                }
            }
            // p_2.b signals an unsupported group by throwing; either exception type turns into the
            // failure result instead of propagating.
            try {
                p_2.b(cameraInfo, sessionConfig, resolvedFeatureGroup)
            } catch (e: IllegalArgumentException) {
                dd_2.b("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return i0.b_2.a
            } catch (e: o0.d_2) {
                dd_2.b("CameraInfoInternal", "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e)
                return i0.b_2.a
            }
            return i0.a_2(g0.c_2(tempFeatureSet))
        } else {
            // The include branch is explored first, so a supported combination with more earlier
            // use cases wins.
            val addedFeatures = n_2.O(orderedFeatures, useCases[i])
            val ret = resolveFeatureGroup(sessionConfig, useCases, i + 1, addedFeatures)
            return if (ret is i0.a_2) {
                ret
            } else {
                resolveFeatureGroup(sessionConfig, useCases, i + 1, orderedFeatures)
            }
        }
    }

    fun setViewVisibility(view: View, virtualId: Int, isVisible: Boolean) {
        (value as AutofillManager).notifyViewVisibilityChanged(view, virtualId, isVisible)
    }

    /**
     * Kind 15 stores only info; first and second are ignored, and requestNetworkTime later reads
     * value as that ah.a_2.
     */
    constructor(info: ah.a_2, first: dn.a_2, second: dn.a_2) : this(15, info)

    /**
     * Kind 3 sends the request, extra arguments and a callback binder, and reports failure through
     * the callback on RemoteException; any other kind sends a one-way call and completes u with
     * null.
     */
    override fun accept(t: Any?, u: Any?) {
        when (kind) {
            3 -> {
                t as ui.j_2
                u as zi.i_2
                val request = value as aj.f_2
                val callback = ui.i_2(u, 0)
                try {
                    val presencePacketSessionSender = t.q() as ui.g_2
                    val extraArgs = t.x()
                    val obtain = Parcel.obtain()
                    obtain.writeInterfaceToken("com.google.android.gms.wallet.internal.IOwService")
                    ui.a_2.c(obtain, request)
                    ui.a_2.c(obtain, extraArgs)
                    obtain.writeStrongBinder(callback)
                    presencePacketSessionSender.a(obtain, 14)
                } catch (e: RemoteException) {
                    Log.e("WalletClientImpl", "RemoteException during isReadyToPay", e)
                    val bundle = Bundle.EMPTY
                    // A failed binder call still completes the callback, with a result built from
                    // Status.e, so the caller is not left waiting.
                    callback.d.a(ai.t_2.j(Status.e))
                }
            }
            else -> {
                t as ci.c_2
                u as zi.i_2
                val service: mi.a_2 = t.q() as ci.a_2
                val request = value as ai.j_2
                val data = Parcel.obtain()
                data.writeInterfaceToken(service.e)
                mi.b_2.c(data, request)
                try {
                    // Passing null for the reply and flag 1 (IBinder.FLAG_ONEWAY) means the call
                    // does not wait for the service; the finally recycles the parcel even if
                    // transact throws.
                    service.d.transact(1, data, null, 1)
                } finally {
                    data.recycle()
                }
                u.b(null)
            }
        }
    }

    /**
     * timeout must be non-null, or the !! throws before anything is sent; the socket is closed on
     * every path by the finally.
     */
    fun requestNetworkTime(host: String, timeout: Long?): dn.b_2 {
        val address = InetAddress.getByName(host)
        val socket = DatagramSocket()
        return try {
            socket.soTimeout = timeout!!.toInt()
            val buffer = ByteArray(48)
            val request = DatagramPacket(buffer, buffer.size, address, 123)

            // [0] - 00 (00=no leap) 011 (v 3) 011 (client mode)
            buffer[0] = 0x1B.toByte()
            // Wall time and boot ticks are sampled together so the response time can later be
            // derived from the monotonic clock, unaffected by wall-clock changes during the round
            // trip.
            val requestTime = System.currentTimeMillis()
            val requestTicks = SystemClock.elapsedRealtime()

            // transmit timestamp
            val seconds = requestTime / 1000
            // fraction is the millisecond remainder, 0..999.
            val fraction = requestTime - (seconds * 1000)
            val transmitTimestamp = seconds + OFFSET_1900_TO_1970
            buffer[40] = ((transmitTimestamp shr 24) and 0xFF).toByte()
            buffer[41] = ((transmitTimestamp shr 16) and 0xFF).toByte()
            buffer[42] = ((transmitTimestamp shr 8) and 0xFF).toByte()
            buffer[43] = ((transmitTimestamp shr 0) and 0xFF).toByte()
            // Milliseconds are scaled to a 32-bit NTP fraction, e.g. 500 ms gives 2147483648
            // (0x80000000), so bytes 44..46 become 0x80, 0x00, 0x00.
            buffer[44] = ((fraction * 0x100000000L / 1000).toInt() shr 24 and 0xFF).toByte()
            buffer[45] = ((fraction * 0x100000000L / 1000).toInt() shr 16 and 0xFF).toByte()
            buffer[46] = ((fraction * 0x100000000L / 1000).toInt() shr 8 and 0xFF).toByte()
            // The lowest fraction byte gets a random value in 0..254 rather than the computed one.
            buffer[47] = (Math.random() * 255.0).toInt().toByte()

            socket.send(request)
            // The reply is read into a copy, leaving the sent buffer untouched.
            val data = Arrays.copyOf(buffer, buffer.size)
            socket.receive(DatagramPacket(data, data.size))
            val responseTicks = SystemClock.elapsedRealtime()
            // Adding the elapsed ticks to the request wall time gives the local receive time
            // without reading the wall clock again.
            val responseTime = requestTime + (responseTicks - requestTicks)

            val byte0 = data[0].toInt()
            // Mode is the low three bits of byte 0, and leap indicator the top two bits.
            val mode: Byte = (byte0 and 0x7).toByte()
            val stratum = data[1].toInt() and 0xff
            // Offset 24 holds the server's echo of our transmit time, 32 when the server received
            // it and 40 when it replied.
            val originateTime = readTimestampMillis(24, data)
            val receiveTime = readTimestampMillis(32, data)
            val transmitTime = readTimestampMillis(40, data)
            validateNtpPacket(((byte0 shr 6) and 0x3).toByte(), mode, stratum, transmitTime)

            // Standard NTP offset ((T2-T1)+(T3-T4))/2: with T1=1000, T2=1600, T3=1610, T4=1030 it
            // is (600+580)/2 = 590 ms.
            val clockOffset = (receiveTime - originateTime + (transmitTime - responseTime)) / 2
            dn.b_2(responseTime, responseTicks, clockOffset, value as ah.a_2)
        } finally {
            socket.close()
        }
    }

    override fun a(): Int = (value as e0.c_2).a()

    /**
     * Always reports the menu as handled, calling the window callback only when one is set.
     */
    override fun s(menu: o.l?): Boolean {
        val cb = (value as j.b0_2).l.callback
        cb?.onMenuOpened(108, menu)
        return true
    }

    override fun c(): Int = (value as e0.c_2).c()

    /**
     * Forwards to exactly the first two listeners, so value must hold at least two.
     */
    override fun t(sessionId: String, flag: Boolean) {
        val listeners = value as Array<cg.f_2>
        for (i in 0 until 2) {
            listeners[i].t(sessionId, flag)
        }
    }

    override fun close() = (value as e0.c_2).close()

    override fun j() {
        (value as e0.c_2).j()
    }

    /**
     * The listener is wrapped with this instance so callbacks pass through it before reaching the
     * caller.
     */
    override fun g(listener: a1_2?, executor: Executor?) = (value as e0.c_2).g(bm.d_2(
        9,
        this,
        listener
    ), executor)

    override fun d(result: Any?) {
        // Success needs no handling.
    }

    /**
     * An ak.j_2 input passes through unchanged; any other input is paired with the negation of the
     * stored value's j().
     */
    fun negate(input: ak.d_2): ak.d_2 {
        if (input is ak.j_2) return input
        return ak.b_2(-(value as ak.i_2).j(), input)
    }

    override fun get(index: Int): h1.a0_2 = value as h1.b0_2

    override fun b(menu: o.l?, isClosing: Boolean) {
        (value as j.b0_2).s(menu)
    }

    override fun getSurface(): Surface? = (value as e0.c_2).surface

    /**
     * Closes the panel when window.a.a.o() is true; otherwise it opens the menu only if
     * onPreparePanel accepts it.
     */
    override fun z(menu: o.l?) {
        val window = value as j.h0_2
        val cb = window.b
        if (window.a.a.o()) cb.onPanelClosed(108, menu)
        else {
            if (cb.onPreparePanel(0, null, menu)) cb.onMenuOpened(
                108,
                menu
            )
        }
    }

    override fun l(menu: o.l?, item: MenuItem?): Boolean = false

    override fun n(): Long {
        return System.currentTimeMillis()
    }

    /**
     * Null results stay null; non-null ones are wrapped by wrapImageProxy.
     */
    override fun h(): e0.b1_2? = wrapImageProxy((value as e0.c_2).h())

    override fun e(): Int = (value as ContentInfo).source

    override fun p(): Int = (value as ContentInfo).flags

    override fun f(): ClipData = (value as ContentInfo).clip

    fun toCoroutineResult(): sm.c_2 {
        return sm.c_2(11, k0.j1_2.b(value as g1_2))
    }

    /**
     * Resumes the stored continuation with the result ja_2.b builds from the exception.
     */
    override fun y(e: Exception) {
        (value as h_2).resumeWith(ja_2.b(e))
    }

    /**
     * Returns the cached SNTP time advanced by elapsed boot time, or the plain system clock when
     * no usable cache exists, and may start a refresh through timeService.b().
     */
    override fun o(): Long {
        val timeService = (value as cn.a_2).a
        timeService.a()
        val responseCache = timeService.e
        val storage = responseCache.b as wf.a_2
        val currentTime = (storage.b as SharedPreferences).getLong("com.lyft.kronos.cached_current_time", 0L)
        val elapsedTime = (storage.b as SharedPreferences).getLong("com.lyft.kronos.cached_elapsed_time", 0L)
        val offset = (storage.b as SharedPreferences).getLong("com.lyft.kronos.cached_offset", 0L)
        // A stored elapsed time of 0, the default for a missing key, means nothing is cached.
        var response: dn.b_2? = if (elapsedTime == 0L) {
            null
        } else {
            dn.b_2(currentTime, elapsedTime, offset, responseCache.c as ah.a_2)
        }
        // Drop a cached response whose wall-clock/boot-clock relation no longer matches the device.
        if (timeService.a.get() == dn.c_2.IDLE && response != null &&
            Math.abs(response.a - response.b - (System.currentTimeMillis() - SystemClock.elapsedRealtime())) >= 1000L
        ) {
            val cache = timeService.e
            synchronized(cache) {
                ((cache.b as wf.a_2).b as SharedPreferences).edit().clear().apply()
                response = null
            }
        }
        var time: bn.b_2?
        if (response == null) {
            // A refresh is started only if at least timeService.i ms have passed since the time
            // held in timeService.b.
            if (SystemClock.elapsedRealtime() - timeService.b.get() >= timeService.i) {
                timeService.b()
            }
            time = null
        } else {
            val age = SystemClock.elapsedRealtime() - response.b
            // A cached response also triggers a refresh once its age reaches timeService.j, under
            // the same spacing rule.
            if (age >= timeService.j && SystemClock.elapsedRealtime() - timeService.b.get() >= timeService.i) {
                timeService.b()
            }
            val responseTime = response.a + response.c
            // With a=1,000,000, c=250, b=400,000 and boot time now 400,900, the result is 900 +
            // 1,000,250 = 1,001,150.
            val now = SystemClock.elapsedRealtime() - response.b + responseTime
            time = bn.b_2(now, age)
        }
        // Without a cached response the system clock is used and the age is null; only the
        // millisecond value is returned.
        if (time == null) {
            time = bn.b_2(System.currentTimeMillis(), null)
        }
        return time.a
    }

    override fun i(): Int = (value as e0.c_2).i()

    override fun k(): f1_2 {
        throw NullPointerException()
    }

    override fun q(): ContentInfo = value as ContentInfo

    override fun r(): Int = (value as e0.c_2).r()

    override fun u(): e0.b1_2? = wrapImageProxy((value as e0.c_2).u())

    /**
     * The error is ignored; the stored image is closed either way.
     */
    override fun v(error: Throwable?) {
        (value as e0.b1_2).close()
    }

    /**
     * Only kind 6 has a custom text form; other kinds use the default.
     */
    override fun toString(): String = when (kind) {
        6 -> "ContentInfoCompat{${value as ContentInfo}}"
        else -> super.toString()
    }

    companion object {
        // Seconds between the NTP epoch (1900) and the Unix epoch (1970).
        private const val OFFSET_1900_TO_1970 = 2208988800L

        /**
         * Volatile so a write from one thread is seen by readers on other threads.
         */
        @Volatile
        @JvmField
        var instance: ClientSntpNode? = null

        private fun defaultValue(kind: Int): Any? = when (kind) {
            1 -> z.a_2.a.b(ExtraSupportedSurfaceCombinationsQuirk::class.java)
            2 -> z.a_2.a.b(ExtraCroppingQuirk::class.java)
            5 -> LinkedHashSet<Any?>()
            8 -> g1_2.d()
            // The store is entered once: if b is false, a prior entry (c true) is reported through
            // x2.a_2.a, then a() runs and c is set.
            13 -> {
                val store = w2.c_2()
                val h = store.b
                if (!h) {
                    if (store.c) x2.a_2.a("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    store.a()
                    store.c = true
                }
                store
            }
            23 -> null
            else -> HashSet<Any?>()
        }

        @JvmStatic
        fun wrapImageProxy(b1: e0.b1_2?): n1_2? = b1?.let {
            val bundle = f2_2.b
            n1_2(it, Size(it.c(), it.a()), o0.c_2(vd.d_2(null, bundle, it.R().c())))
        }

        @JvmStatic
        fun listenTo(options: o0_2): ClientSntpNode {
            val stats = ClientSntpNode(8)
            options.f(bm.d_2(4, stats, options))
            return stats
        }

        @JvmStatic
        fun checkFeatureGroupError(a_: f0.a_2, addedFeatures: List<x1_2>): i0.d_2? {
            val hasHighSpeed = addedFeatures.any { useCase ->
                useCase is j1_2 || o0.f_2.B(useCase)
            }

            val hasHdr = addedFeatures.any { useCase ->
                useCase is v0_2
            }

            val errorMessage = when (a_.a().ordinal) {
                0, 1, 2 -> {
                    if (hasHighSpeed) null else g0.d_2.PREVIEW.toString() + " or " + g0.d_2.VIDEO_CAPTURE
                }
                3 -> {
                    if (hasHdr) null else g0.d_2.IMAGE_CAPTURE.toString()
                }
                else -> throw bi.b_2()
            }
            return if (errorMessage != null) {
                i0.d_2(errorMessage, a_)
            } else {
                null
            }
        }

        @JvmStatic
        fun obtainCollectionItemInfo(
            selected: Boolean,
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            columnSpan: Int
        ): ClientSntpNode = ClientSntpNode(
            10,
            AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected)
        )

        @JvmStatic
        @Throws(l::class)
        fun validateNtpPacket(leap: Byte, mode: Byte, stratum: Int, transmitTime: Long) {
            // Per NTP, leap indicator 3 marks an unsynchronized clock, modes 4 and 5 are server
            // and broadcast replies, and only strata 1 to 15 are accepted.
            if (leap.toInt() == 3) throw l("unsynchronized server")
            if (mode.toInt() != 4 && mode.toInt() != 5) throw l("untrusted mode: $mode")
            if (stratum == 0 || stratum > 15) throw l("untrusted stratum: $stratum")
            if (transmitTime == 0L) throw l("zero transmitTime")
        }

        @JvmStatic
        fun readUnsignedInt(offset: Int, data: ByteArray): Long {
            val b0 = data[offset].toInt()
            val b1 = data[offset + 1].toInt()
            val b2 = data[offset + 2].toInt()
            val b3 = data[offset + 3].toInt()
            // For a negative byte, (b and 127)+128 equals b and 0xFF, so each byte counts as
            // 0..255.
            var ret = (if (b0 and 128 == 128) ((b0 and 127) + 128) else b0).toLong() shl 24
            ret = ret + ((if (b1 and 128 == 128) ((b1 and 127) + 128) else b1).toLong() shl 16)
            ret = ret + ((if (b2 and 128 == 128) ((b2 and 127) + 128) else b2).toLong() shl 8)
            ret += if (b3 and 128 == 128) ((b3 and 127) + 128) else b3
            return ret
        }

        @JvmStatic
        fun readTimestampMillis(offset: Int, data: ByteArray): Long {
            val seconds = readUnsignedInt(offset, data)
            val fraction = readUnsignedInt(offset + 4, data)
            return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000) / 0x100000000L)
        }
    }
}
