/*
 * Serves several unrelated roles through five untyped fields (flag, source, config, delegate,
 * state), each cast to whatever type the current role needs, so callers must fill them for that
 * role before calling. For GraphQL, b reads the server URL from source, builds a GET or POST
 * request, and hands it on wrapped in BlockFlow. For barcodes, c lazily calls e to create a
 * binder-backed detector in state, and d releases it and clears state so the next c creates a new
 * one. The remaining methods close a resource once, dispatch pointer changes with a re-entrancy
 * guard, and move a window of indices around a scroll position.
 */
package app.scanner

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.os.RemoteException
import android.util.Log
import ch.jalnomex.app.auth.data.BlockFlow
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Legacy barcode scanner backed by the Google Vision dynamite module.
 * The same instance also serves as GraphQL HTTP transport, pointer input processor
 * and scroll position holder, each using the shared fields in its own way.
 */
class LegacyBarcodeScanner : td.a_2, ym.f_2 {

    /**
     * One-shot marker: e sets it after requesting the module download so the request is not
     * repeated, close sets it so later calls return early, and process holds it true while an
     * event is being handled.
     */
    @JvmField
    var flag = false

    /**
     * Context in e, holder of the server URL in b, closable resource in close, hit-test target in
     * process, and index holder in update.
     */
    @JvmField
    var source: Any? = null

    /**
     * Detector options in e, value passed to xq.d_2.b in close, dispatcher in process, and offset
     * holder in update.
     */
    @JvmField
    var config: Any? = null

    /**
     * Interceptor list in a, logger in e, and event converter in process.
     */
    @JvmField
    var delegate: Any? = null

    /**
     * Detector in c, d and e, lock object in close, hit result in process, and nearest-range
     * holder in update.
     */
    @JvmField
    var state: Any? = null

    override fun a() {
        val interceptors = delegate as ArrayList<*>
        val size = interceptors.size
        var index = 0
        while (index < size) {
            val interceptor = interceptors[index]
            index++
            interceptor as ud.c_2
        }
    }

    /**
     * When request.d is null the method falls back to POST; the Accept header goes into headers
     * first and request.e headers follow, and the whole list is appended to the builder only after
     * the GET or POST branch has built it.
     */
    override fun b(request: kd.d_2): eq.j_2 {
        val context = request.c
        val adaptersKey = kd.h_2.b
        val adapters = context.c(adaptersKey)!! as kd.h_2
        val serverUrl = (source as a0.b_2).b
        val operation = request.a
        val customScalarAdapters = context.c(adaptersKey) as kd.h_2? ?: kd.h_2.c
        val headers = ArrayList<ld.c_2>()
        headers.add(
            ld.c_2(
                "Accept",
                "multipart/mixed;deferSpec=20220824, application/graphql-response+json, application/json"
            )
        )
        val extraHeaders = request.e
        if (extraHeaders != null) {
            headers.addAll(extraHeaders)
        }
        // When unset, persisted-query extensions are off and the query document is sent.
        val sendApqExtensions = request.f ?: false
        val sendDocument = request.g ?: true
        val sendClientAwareness = request.k_2
        val method = request.d
        val builder: lc.b_2 = when (method ?: ld.d_2.Post) {
            ld.d_2.Get -> {
                val params = LinkedHashMap<String, String>()
                params["operationName"] = operation.name()
                val variablesBuffer = nr.g_2()
                val variablesWriter = od.a_2(variablesBuffer)
                val uploadWriter = pd.a_2(variablesWriter)
                // Variables are written through an upload-collecting writer; if any file upload
                // turns up, the GET branch throws, because uploads only travel in the POST
                // multipart body.
                uploadWriter.g()
                operation.d(uploadWriter, customScalarAdapters)
                uploadWriter.f()
                if (!uploadWriter.b.isEmpty()) {
                    throw IllegalStateException("FileUpload and Http GET are not supported at the same time")
                }
                params["variables"] = variablesBuffer.Y()
                if (sendDocument) {
                    params["query"] = operation.c()
                }
                val extensionsBuffer = nr.g_2()
                val extensionsWriter = od.a_2(extensionsBuffer)
                extensionsWriter.g()
                if (sendApqExtensions) {
                    extensionsWriter.i0("persistedQuery")
                    extensionsWriter.g()
                    extensionsWriter.i0("version")
                    extensionsWriter.t(1)
                    extensionsWriter.i0("sha256Hash")
                    extensionsWriter.x(operation.b())
                    extensionsWriter.f()
                }
                if (sendClientAwareness) {
                    extensionsWriter.i0("clientLibrary")
                    extensionsWriter.g()
                    extensionsWriter.i0("name")
                    extensionsWriter.x("apollo-kotlin")
                    extensionsWriter.i0("version")
                    extensionsWriter.x("4.3.3")
                    extensionsWriter.f()
                }
                extensionsWriter.f()
                val extensions = extensionsBuffer.Y()
                if (extensions.length != 0) {
                    params["extensions"] = extensions
                }
                val url = StringBuilder()
                url.append(serverUrl)
                // If the server URL already contains "?", the first parameter is joined with "&"
                // instead. For example "/graphql?x=1" becomes "/graphql?x=1&operationName=…",
                // while "/graphql" becomes "/graphql?operationName=…".
                var hasQuery = rp.l.s(serverUrl, "?", false)
                for ((key, value) in params) {
                    if (hasQuery) {
                        url.append('&')
                    } else {
                        url.append('?')
                        hasQuery = true
                    }
                    url.append(ri.w6_2.b(key))
                    url.append('=')
                    url.append(ri.w6_2.b(value))
                }
                val getBuilder = lc.b_2(ld.d_2.Get, url.toString())
                (getBuilder.d as ArrayList<ld.c_2>).add(ld.c_2("Apollo-Require-Preflight", "true"))
                getBuilder
            }
            ld.d_2.Post -> {
                val document = if (sendDocument) operation.c() else null
                val operationId = operation.b()
                // A plain i7.r0_2 writer is used when neither persisted-query nor client-awareness
                // extensions are wanted; otherwise g2.a_2 receives both switches and the operation
                // id.
                val extensionsWriter: jp.c_2 = if (!sendApqExtensions && !sendClientAwareness) {
                    i7.r0_2(23)
                } else {
                    g2.a_2(sendApqExtensions, sendClientAwareness, operationId, 1)
                }
                val buffer = nr.g_2()
                val writer = od.a_2(buffer)
                writer.g()
                writer.i0("operationName")
                writer.x(operation.name())
                writer.i0("variables")
                val uploadWriter = pd.a_2(writer)
                uploadWriter.g()
                operation.d(uploadWriter, customScalarAdapters)
                uploadWriter.f()
                if (document != null) {
                    writer.i0("query")
                    writer.x(document)
                }
                extensionsWriter.b(writer)
                writer.f()
                // Reads the whole buffer, buffer.b bytes, as the payload after the top-level
                // object has been closed.
                val payload = buffer.q(buffer.b)
                val uploads = uploadWriter.b
                // With no uploads the body carries only the JSON payload; otherwise ld.f_2
                // combines the collected uploads with that payload.
                val body: ld.b_2 = if (uploads.isEmpty()) {
                    cr.a_2(payload)
                } else {
                    ld.f_2(uploads, payload)
                }
                val postBuilder = lc.b_2(ld.d_2.Post, serverUrl)
                postBuilder.c = body
                // For POST the preflight header is added only when the body's content type matches
                // multipart/form-data through rp.s_2.p.
                if (rp.s_2.p(body.g(), "multipart/form-data", false)) {
                    (postBuilder.d as ArrayList<ld.c_2>).add(ld.c_2("Apollo-Require-Preflight", "true"))
                }
                postBuilder
            }
        }
        (builder.d as ArrayList<ld.c_2>).addAll(headers)
        builder.e = (builder.e as kd.n_2).d(context)
        val httpRequest = builder.n()
        return BlockFlow(g2.v0_2(this, httpRequest, request, adapters, null))
    }

    /**
     * If the module download was requested on the first call, e throws "Waiting…"; on a later call
     * flag is already set, so e returns with state still null and the code-14 error below is
     * thrown instead.
     */
    @Throws(pm.a_2::class)
    override fun c(image: zm.a_2): ArrayList<wm.a_2> {
        if ((state as qi.c_2?) == null) {
            e()
        }
        val detector = state as qi.c_2?
            ?: throw pm.a_2("Error initializing the legacy barcode scanner.", 14)
        val frameMetadata = qi.g_2(image.c, image.d, 0, 0L, qi.h1_2.a(image.e))
        try {
            // The image format code in image.f picks the path: -1 wraps image.a and performs a raw
            // parcel transaction with code 2, while the other known codes pass a wrapped buffer to
            // detector.m. Any other code throws with code 3.
            val barcodes: Array<qi.we> = when (image.f) {
                -1 -> {
                    val wrapper = ji.b_2(image.a)
                    val parcel = detector.j()
                    parcel.writeStrongBinder(wrapper)
                    parcel.writeInt(1)
                    frameMetadata.writeToParcel(parcel, 0)
                    val reply = detector.k(parcel, 2)
                    val detected = reply.createTypedArray(qi.we.CREATOR)
                    reply.recycle()
                    detected
                }
                17 -> detector.m(ji.b_2(image.b), frameMetadata)
                35 -> {
                    // Only the first plane's row stride and buffer reach the detector.
                    val planes = image.a()
                    ai.t_2.f(planes)
                    frameMetadata.a = planes[0].rowStride
                    val buffer = planes[0].buffer
                    detector.m(ji.b_2(buffer), frameMetadata)
                }
                842094169 -> {
                    val buffer = qi.i1_2.b(image)
                    detector.m(ji.b_2(buffer), frameMetadata)
                }
                else -> throw pm.a_2("Unsupported image format: " + image.f, 3)
            }
            val results = ArrayList<wm.a_2>()
            for (barcode in barcodes) {
                results.add(wm.a_2(x3.d_2(barcode)))
            }
            return results
        } catch (e: RemoteException) {
            throw pm.a_2("Failed to detect with legacy barcode detector", e)
        }
    }

    /**
     * Sends transaction code 3 on the detector. state is cleared even when that call throws, so
     * the next c creates a fresh detector.
     */
    override fun d() {
        val detector: mi.a_2? = state as qi.c_2?
        if (detector != null) {
            try {
                detector.l(detector.j(), 3)
            } catch (e: RemoteException) {
                Log.e(TAG, "Failed to release legacy barcode detector.", e)
            }
            state = null
        }
    }

    /**
     * Does nothing once a detector exists and returns false on every path that does not throw.
     */
    @Throws(pm.a_2::class)
    override fun e(): Boolean {
        val logger = delegate as qi.vg_2
        val context = source as Context
        if ((state as qi.c_2?) == null) {
            try {
                // A local interface is used directly when the binder lives in the same process;
                // otherwise qi.d_2 wraps the binder as a proxy.
                val binder: IBinder? = ki.e_2.c(context, ki.e_2.b, "com.google.android.gms.vision.dynamite")
                    .b("com.google.android.gms.vision.barcode.ChimeraNativeBarcodeDetectorCreator")
                val creator: qi.f_2? = if (binder == null) {
                    null
                } else {
                    val localInterface: IInterface? = binder.queryLocalInterface(
                        "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator"
                    )
                    if (localInterface is qi.f_2) {
                        localInterface
                    } else {
                        qi.d_2(
                            binder,
                            "com.google.android.gms.vision.barcode.internal.client.INativeBarcodeDetectorCreator",
                            2
                        )
                    }
                }
                val wrapper = ji.b_2(context)
                val options = config as qi.b_2
                state = (creator as qi.d_2).m(wrapper, options)
                // The first null detector triggers a single download request for "barcode", logs
                // OPTIONAL_MODULE_NOT_AVAILABLE and throws. Once flag is set, a null result falls
                // through to the NO_ERROR log.
                if (state == null && !flag) {
                    Log.d(TAG, "Request optional module download.")
                    val modules = arrayOf<Any>("barcode")
                    ri.e9_2.a(1, modules)
                    tm.h_2.a(context, pi.g_2(1, modules))
                    flag = true
                    ym.a_2.b(logger, qi.dc_2.OPTIONAL_MODULE_NOT_AVAILABLE)
                    throw pm.a_2("Waiting for the barcode module to be downloaded. Please wait.", 14)
                }
                ym.a_2.b(logger, qi.dc_2.NO_ERROR)
            } catch (e: RemoteException) {
                throw pm.a_2("Failed to create legacy barcode detector.", e)
            } catch (e: ki.a_2) {
                throw pm.a_2("Failed to load deprecated vision dynamite module.", e)
            }
        }
        return false
    }

    /**
     * The check and set of flag happen under the lock on state, so only the first caller releases
     * config and source. Later callers return immediately.
     */
    fun close() {
        synchronized(state as wq.g_2) {
            if (flag) {
                return
            }
            flag = true
        }
        xq.d_2.b(config as nr.g0_2)
        try {
            (source as fd.a_2).f()
        } catch (e: IOException) {
            // Failures while closing are ignored.
        }
    }

    /**
     * isHover stays true only when no change has d or h set. In that case every change is
     * hit-tested; otherwise only changes passing w3.s_2.b are. Each non-empty hit result is passed
     * to the dispatcher and then cleared for reuse.
     */
    fun process(event: i9.e_2, positions: d4.x_2, inBounds: Boolean): Int {
        val dispatcher = config as w3.d_2
        val hitResult = state as c4.r_2
        // Re-entrant calls are ignored while an event is being processed.
        if (flag) {
            return 0
        }
        var dispatched = 0
        var movementConsumed = 0
        var anyConsumed = 0
        try {
            flag = true
            val internalEvent = (delegate as k0.e1_2).o(event, positions)
            val changes = internalEvent.c as e1.q_2
            var isHover = true
            val count = changes.i()
            for (index in 0 until count) {
                val change = changes.j(index) as w3.t_2
                if (change.d || change.h) {
                    isHover = false
                    break
                }
            }
            val changeCount = changes.i()
            for (index in 0 until changeCount) {
                val change = changes.j(index) as w3.t_2
                if (isHover || w3.s_2.b(change)) {
                    (source as c4.j0_2).A(change.c, state as c4.r_2, change.i, true)
                    if (!hitResult.a.h()) {
                        dispatcher.a(change.a, hitResult, w3.s_2.b(change))
                        hitResult.clear()
                    }
                }
            }
            dispatched = if (dispatcher.b(internalEvent, inBounds)) 1 else 0
            // Movement consumption is checked only when internalEvent.b is false, and it counts
            // only a change that both has a non-zero position delta from w3.s_2.g and reports b().
            if (!internalEvent.b) {
                val movedCount = changes.i()
                for (index in 0 until movedCount) {
                    val change = changes.j(index) as w3.t_2
                    if (!h3.b_2.b(w3.s_2.g(change, true), 0L) && change.b()) {
                        movementConsumed = 1
                        break
                    }
                }
            }
            val consumedCount = changes.i()
            for (index in 0 until consumedCount) {
                if ((changes.j(index) as w3.t_2).b()) {
                    anyConsumed = 1
                    break
                }
            }
        } catch (e: Throwable) {
            // Resetting the guard before rethrowing keeps one failed event from blocking every
            // later call.
            flag = false
            throw e
        }
        // Bit 0: dispatched, bit 1: movement consumed, bit 2: any change consumed.
        val result = dispatched or (movementConsumed shl 1) or (anyConsumed shl 2)
        flag = false
        return result
    }

    /**
     * source receives the index and config receives the offset; the nearest range is recomputed
     * only when the index changes.
     */
    fun update(index: Int, offset: Int) {
        if (!(index >= 0.0f)) {
            n1.a_2.a("Index should be non-negative (" + index + ")")
        }
        (source as m2.i1_2).h(index)
        val nearestRange = state as r1.y_2
        if (index != nearestRange.b) {
            nearestRange.b = index
            // The range is anchored at multiples of 30 around the new index.
            val slotStart = index / 30 * 30
            // Index 75 gives slotStart 60 and a range from max(-40, 0) = 0 to 190. Index 250 gives
            // slotStart 240 and a range from 140 to 370.
            val range = ri.y8_2.i(Math.max(slotStart - 100, 0), slotStart + 130)
            nearestRange.a.setValue(range)
        }
        (config as m2.i1_2).h(offset)
    }

    companion object {
        private const val TAG = "LegacyBarcodeScanner"

        /**
         * Throwables that are not already qd.a_2 are wrapped with a JSON-reading message. Each
         * call gets a new random request id.
         */
        @JvmStatic
        fun errorResponse(operation: kd.q_2, throwable: Throwable): kd.e_2 {
            val exception: qd.a_2 = if (throwable is qd.a_2) {
                throwable
            } else {
                qd.c_2(throwable, "Error while reading JSON response")
            }
            val requestId = UUID.randomUUID()
            return kd.e_2(requestId, operation, null, null, exception, vo.t_2.a, kd.j_2.a, true)
        }
    }
}
