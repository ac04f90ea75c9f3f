/*
 * Runs one of several unrelated jobs when executed, chosen by the kind number fixed at
 * construction. Each job casts the three untyped slots to the inputs it needs, so a kind paired
 * with the wrong arguments fails only when run is called. Kinds 0 to 14 each select their own job,
 * and any other value falls to the last branch. The secondary constructors fix the kind to 4, 7 or
 * 12. Most jobs report through a callback, latch or completer rather than by returning a value.
 * Kinds 10 and 11 write and read the same 2-byte type, 4-byte length block format under a key
 * derived from "anonymous_id_key".
 */
package app.dispatch

import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.n0_2
import app.callbacks.v_2
import e0.a0_2
import k0.z_2
import app.util.jd_2
import app.util.nd
import app.util.w0_2
import app.util.x1_2
import app.util.z0_2
import app.util.za_2
import requests.MonitoredRequest
import s6.l
import s6.r_2
import w6.a1_2
import java.nio.ByteBuffer
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ThreadPoolExecutor

// Runnable whose work is chosen by [kind]; the other properties hold the inputs of that work.
class TaskDispatcher(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            // Logs completion and drops the finished request from the monitor's request list;
            // remove leaves the list unchanged if the request is already gone.
            0 -> {
                val monitor = first as RequestMonitor
                val listener = second as RequestListener
                val request = third as MonitoredRequest

                Log.d("RequestMonitor", "RequestListener $listener done $monitor")
                (monitor.requests as MutableList<Any?>).remove(request)
            }
            // The value returned by startActionMode is stored in h even when it is null; a null
            // result means no mode was started, so the third argument is closed at once.
            1 -> {
                val kb2 = first as a2.k
                val callback2 = second as a2.g_2
                val choiceRunnable = third as a2.h_2

                val actionMode2 = kb2.a.startActionMode(a2.a0_2(callback2), 1)
                kb2.h = actionMode2
                if (actionMode2 == null) {
                    choiceRunnable.close()
                }

            }
            // Delivers exactly one outcome to consumer.b: onError when a throwable is present,
            // otherwise i with the list, which may itself be null.
            2 -> {
                val throwable = first as Throwable?
                val consumer = second as k0.a_2

                val skuList = third as List<Any?>?
                if (throwable != null) {
                    consumer.b.onError(throwable)
                } else {
                    consumer.b.i(skuList)
                }

            }
            // Takes the first entry whose c() equals the name and passes the callback to its e().
            // No match or a null e() does nothing, and an IllegalArgumentException raised along
            // the way is swallowed.
            3 -> {
                val list = first as ArrayList<z_2>
                val callback = second as n0_2
                val function = third as String

                try {
                    val obj = list.find {
                        function == it.c()
                    }

                    obj?.e()?.i(callback)
                } catch (unused: IllegalArgumentException) {}
            }
            4 -> {
                val scheduler = first as nh.a_2
                val callback = second as ih.i_2
                val backendName = callback.a
                val inputEvent = third as ih.h_2
                val logger = nh.a_2.f

                // Looks up the backend by name, and an unknown name only logs a warning. A known
                // backend transforms the event, and the result goes with scheduler and callback
                // into an am.c_2 handed to scheduler.e through z. An exception from lookup,
                // transform or scheduling is logged and not rethrown.
                try {
                    val obj = scheduler.c.a(backendName)
                    if (obj == null) {
                        val message = "Transport backend '" + backendName + "' is not registered"
                        logger.warning(message)
                        IllegalArgumentException(message)
                    } else {
                        val decoratedEvent = (obj as gh.b_2).a(inputEvent)
                        (scheduler.e as ph.i_2).z(am.c_2(scheduler, callback, decoratedEvent, 3))
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                }
            }
            5 -> {
                val orchestrator = (first as re.d_2)
                val action = (second as v_2)
                val latch = (third as oe.d_2?)
                // Chooses the provider from the ordinal of orchestrator.j.l(): ordinal 0 uses b, 1
                // uses none and 2 uses c, and any other ordinal throws.
                val provider: ve.d_2? = when ((orchestrator.j as ye.a_2).l().ordinal) {
                    0 -> orchestrator.b as ve.d_2?
                    1 -> null
                    2 -> orchestrator.c as ve.d_2?
                    else -> throw NoWhenBranchMatchedException()
                }

                // Without a provider, the action receives a fresh re.g_2 and the latch, if
                // present, is given false.
                if (provider == null) {
                    action.b(re.g_2())
                    if (latch != null) {
                        latch.a(false)
                    }
                } else {
                    val lock = orchestrator.n
                    // Holding orchestrator.n keeps the file lookup, its metadata lookup and the
                    // result built from them from interleaving with other holders of that lock. A
                    // null file yields re.g_2, and the latch gets true only when the result is not
                    // an re.g_2.
                    synchronized(lock) {
                        val file = provider.b()
                        val metadataFile = if (file == null) null else provider.e(file)
                        val result: Any = if (file == null) re.g_2() else re.f_2(file, metadataFile, (orchestrator.d as ve.h_2), (orchestrator.e as te.f_2), (orchestrator.h as te.d_2), orchestrator, orchestrator.g as yd.c_2)
                        action.b(result)
                        if (latch != null) {
                            latch.a(!(result is re.g_2))
                        }
                    }
                }
            }
            6 -> {
                val task = first as s0.c_2
                val func = second as Runnable
                val runnable2 = third as Runnable
                // Runs the second runnable when j is true and the third otherwise, both on the
                // current thread.
                if (task.j) {
                    func.run()
                } else {
                    runnable2.run()
                }
            }
            7 -> {
                val task = first as s0.c_2
                val func = second as a0_2
                Collections.emptyMap<Any, Any>()
                val result = third as f5.i_2
                // Passes config to task.a.j and completes the result with a(null) on success. A
                // RuntimeException goes to b instead, while other throwables escape run.
                try {
                    task.a.j(func)
                    result.a(null)
                } catch (e: RuntimeException) {
                    result.b(e)
                }
            }
            8 -> {
                val handler = first as qn.b_2
                val item = second as s0.j_2<*>
                val entry = third as MutableMap.MutableEntry<*, *>
                handler.k(item, entry)
            }
            9 -> {
                val executor = first as ii.b_2
                val callback = second as z0_2
                val func = third as ThreadPoolExecutor
                try {
                    // A null font info is turned into a RuntimeException so the catch below
                    // handles it like any other failure.
                    val fontInfoArr = w0_2.a(executor.a)
                    if (fontInfoArr == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val provider = fontInfoArr.b as r_2
                    // The pool is stored in f while holding provider.d, and a callback-and-pool
                    // pair is then passed to a.
                    synchronized(provider.d) {
                        provider.f = func
                    }
                    (fontInfoArr.b as s6.i_2).a(l(callback, func))
                } catch (t: Throwable) {
                    // On any failure the callback receives the throwable and the pool is shut
                    // down, so it accepts no further tasks.
                    callback.b(t)
                    func.shutdown()
                }
            }
            10 -> {
                val owner = first as i9.i_2
                val uuid = second as UUID
                val uuidWriter = third as tm.b_2

                val storage = owner.e as se.c_2
                val target = yd.b_2.MAINTAINER
                val key =
                    storage.a.a(storage.c, storage.b, "anonymous_id_key")
                // The version data is the four bytes of the int 0, in big-endian order because
                // ByteBuffer defaults to it.
                val byteArray =
                    ByteBuffer.allocate(Int.SIZE_BYTES).putInt(0).array()
                val logger = storage.d

                // Each block is a 2-byte type, a 4-byte length and the data, at most 10 MiB in all.
                val versionHeader = if (byteArray.isNotEmpty()) {
                    // Example: the 4 data bytes give blockSize 6 + 4 = 10, laid out as type 0 in
                    // two bytes, length 4 in four bytes, then the data.
                    val blockSize = 6 + byteArray.size
                    if (blockSize <= 10485760) {
                        ByteBuffer.allocate(blockSize).putShort(0).putInt(byteArray.size).put(byteArray).array()
                    } else {
                        nd.b(logger, 4, target, se.b_2(10485760, blockSize, 1), null, false, 56)
                        null
                    }
                } else {
                    null
                }

                // The UUID is turned into text by uuidWriter.t and stored as UTF-8 bytes in a
                // block of type 1; a block over the 10 MiB limit is logged and left null.
                val uuidBytes = uuidWriter.t(uuid).toByteArray(Charsets.UTF_8)
                var uuidHeader: ByteArray? = null
                if (uuidBytes.isNotEmpty()) {
                    val blockSize = 6 + uuidBytes.size
                    if (blockSize > 10485760) {
                        nd.b(logger, 4, target, se.b_2(10485760, blockSize, 1), null, false, 56)
                    } else {
                        uuidHeader = ByteBuffer.allocate(blockSize).putShort(1).putInt(uuidBytes.size).put(uuidBytes).array()
                    }
                }

                // Both blocks must exist before anything is written. They are joined in order,
                // version then UUID, passed through jd_2.c and stored under the key; if either is
                // missing, nothing is stored.
                if (versionHeader != null && uuidHeader != null) {
                    val headerBlock =
                        jd_2.c(za_2.i(arrayOf(versionHeader, uuidHeader)), se.c_2.f, ByteArray(0), ByteArray(0), logger)
                    (storage.e as te.f_2).a(key, headerBlock, false)
                }

            }
            11 -> {
                val truncatedMessage = xe.c_2.b
                val target = yd.b_2.MAINTAINER
                val owner = first as i9.i_2
                val parser = second as rm.a_2
                val callback = (third as wf.a_2).b as v_2
                val storage = owner.d as se.c_2
                val key =
                    storage.a.a(storage.c, storage.b, "anonymous_id_key")
                // The stored bytes are read and parsed only when x1_2.e accepts the key; otherwise
                // the callback receives null at the end.
                if (x1_2.e(key, storage.d)) {
                    val reader = storage.e as i9.e_2
                    val headers = (reader.c as te.f_2).c(key) as ByteArray
                    val blocks = ArrayList<xe.a_2>()
                    var lastOffset = 0
                    // Each block is a 2-byte type, a 4-byte length and the data; reading stops at the first bad block.
                    while (lastOffset < headers.size) {
                        val typeEnd = lastOffset + 2
                        val typeResult: xe.b_2? =
                            if (typeEnd > headers.size) {
                                nd.b(reader.b as yd.c_2, 4, target, truncatedMessage, null, false, 56)
                                null
                            } else {
                                // The 2-byte type is read as a signed short and looked up in
                                // xe.e_2.b as an unsigned value. An unknown type, or fewer than
                                // two bytes left, is logged and ends parsing.
                                val errorCode = ByteBuffer.wrap(jd_2.a(headers, lastOffset, typeEnd)).short
                                val code = xe.e_2.b[errorCode.toUShort()] as xe.e_2?
                                if (code == null) {
                                    nd.b(reader.b as yd.c_2, 4, target, xe.d_2(errorCode), null, false, 56)
                                    null
                                } else {
                                    xe.b_2(typeEnd, code)
                                }
                            }
                        val block: xe.b_2? = if (typeResult == null) {
                            null
                        } else {
                            val read = typeResult.b
                            val dataStart = read + 4
                            val dataResult: xe.b_2? =
                                if (dataStart > headers.size) {
                                    nd.b(reader.b as yd.c_2, 4, target, truncatedMessage, null, false, 56)
                                    null
                                } else {
                                    // Example: with the type at offset 0, the length field spans 2
                                    // to 6. If it holds 16, the data spans 6 until 22, and the
                                    // next block starts at offset 22.
                                    val dataEnd = ByteBuffer.wrap(jd_2.a(headers, read, dataStart)).int + dataStart
                                    xe.b_2(dataEnd, jd_2.a(headers, dataStart, dataEnd))
                                }
                            if (dataResult == null) {
                                null
                            } else {
                                val parsedBlock = xe.a_2(
                                    typeResult.a as xe.e_2,
                                    dataResult.a as ByteArray,
                                    reader.b as yd.c_2
                                )
                                xe.b_2(dataResult.b, parsedBlock)
                            }
                        }
                        // A bad block stops the loop but keeps the blocks already read, so the
                        // count check below decides the outcome.
                        if (block == null) {
                            break
                        }
                        blocks.add(block.a as xe.a_2)
                        lastOffset = block.b
                    }

                    val size = blocks.size
                    val expectedSize = xe.e_2.values().size
                    // The number of parsed blocks must equal the number of xe.e_2 values;
                    // otherwise the mismatch is logged and the callback receives null.
                    if (size != expectedSize) {
                        nd.b(storage.d, 5, target, se.b_2(size, expectedSize, 0), null, false, 56)
                        callback.b(null)
                        return
                    }
                    val versionAndId: Pair<Int, Any?>? =
                        if (blocks[0].a != xe.e_2.VERSION_CODE && blocks[1].a != xe.e_2.DATA) {
                            nd.b(storage.d, 5, target, se.a_2.b, null, false, 56)
                            null
                        } else {
                            // The first block's data is read as a big-endian int. The second
                            // block's data is decoded from UTF-8 and parsed by parser.q.
                            val versionHeader = blocks[0]
                            val uuidHeader = blocks[1]
                            Pair(
                                ByteBuffer.wrap(versionHeader.b).int,
                                parser.q(String(uuidHeader.b, Charsets.UTF_8))
                            )
                        }
                    if (versionAndId == null) {
                        callback.b(null)
                        return
                    }
                    // The parsed value is cast to a nullable UUID, so a null from q reaches the
                    // callback as null.
                    callback.b(versionAndId.second as UUID?)
                    return
                }
                callback.b(null)
            }
            12 -> {
                // Same steps as kind 7, but the task is a t0.e_2.
                val task = first as t0.e_2
                val func = second as a0_2
                Collections.emptyMap<Any, Any>()
                val result = third as f5.i_2
                try {
                    task.a.j(func)
                    result.a(null)
                } catch (e: RuntimeException) {
                    result.b(e)
                }
            }
            13 -> {
                val task = first as t0.e_2
                val func = second as Runnable
                val runnable2 = third as Runnable
                // Same choice as kind 6, decided here by the task's f flag.
                if (task.f) {
                    func.run()
                } else {
                    runnable2.run()
                }
            }
            14 -> {
                val viewGroup = first as ViewGroup
                val view = second as View
                val transition = third as w6.f_2
                // Calls endViewTransition for the view first, then passes the transition to c on
                // the object held in transition.c.a.
                viewGroup.endViewTransition(view)
                (transition.c.a as a1_2).c(transition)
            }
            else -> {
                val context = first as xl.g_2
                val intent = second as Intent
                val continuation = third as zi.i_2
                // The finally block makes the continuation receive b(null) even when context.c
                // throws, and the exception still propagates out of run.
                try {
                    context.c(intent)
                } finally {
                    continuation.b(null)
                }
            }
        }
    }

    /**
     * Builds a kind-4 task with scheduler, context and event in the three slots.
     */
    constructor(
        scheduler: nh.a_2,
        context: ih.i_2,
        scheduleCallback: a0.f_2,
        event: ih.h_2
    ) : this(scheduler, context, event, 4)

    /**
     * Builds a kind-7 task for an s0.c_2 controller.
     */
    constructor(
        controller: s0.c_2,
        config: a0_2,
        completer: f5.i_2
    ) : this(controller, config, completer, 7) {
        Collections.emptyMap<Any, Any>()
    }

    /**
     * Builds a kind-12 task for a t0.e_2 controller.
     */
    constructor(
        controller: t0.e_2,
        config: a0_2,
        completer: f5.i_2
    ) : this(controller, config, completer, 12) {
        Collections.emptyMap<Any, Any>()
    }
}
