/*
 * Acts as a zero-argument function whose behaviour is chosen by kind. Each branch casts target to
 * the type it needs and then either changes that object or builds a value from it. A kind whose
 * branch does not match the runtime type of target fails with ClassCastException. Branches that
 * only cause a side effect return Unit, and kind 3 returns target unchanged. Every kind above 18
 * falls into the last branch, which runs onChanged callbacks over stored element sets.
 */
package app.shop.routing

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import java.io.File
import java.util.concurrent.Executor

class CheckoutAction(private val kind: Int, private val target: Any?) : () -> Any? {
    override operator fun invoke(): Any? {
        when (kind) {
            0 -> {
                (target as TextView).text = ""
                return Unit
            }
            1 -> {
                // Passing null removes any insets listener set on the root view.
                ViewCompat.setOnApplyWindowInsetsListener((target as View).rootView, null)
                return Unit
            }
            2 -> {
                // check throws IllegalStateException with the message below when the extension
                // differs, so only a matching file reaches absoluteFile.
                return ((target as m2.y1_2).invoke() as File).also {
                    check(it.extension == "preferences_pb") {
                        "File extension for file: $it does not match required extension for Preferences file: preferences_pb"
                    }
                }.absoluteFile
            }
            3 -> return target
            4 -> return target as h3.c_2
            5 -> {
                (target as vc.b_2).g.value = true
                return Unit
            }
            6 -> {
                val node = target as t1.f_2
                node.O0.invoke(!node.N0)
                return Unit
            }
            7 -> {
                val options = (target as tc.a_2).a as vm.b_2
                val component = tm.f_2.c().a(ym.b_2::class.java) as ym.b_2
                val task = component.a.q(options) as ym.e_2
                val executor = component.b.a.get() as Executor
                val logger = qi.yg_2.b(
                    if (!ym.a_2.c()) "play-services-mlkit-barcode-scanning" else "barcode-scanning"
                )
                return ym.c_2(options, task, executor, logger)
            }

            8 -> return (target as ud.k).a.invoke() as wq.i_2

            9 -> {
                val owner = target as un.f_2
                val context: Context = owner.f
                var advertisingId: Any? = null
                // The advertising id lookup blocks, so it is skipped on the main thread.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        val info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                            .getMethod("getAdvertisingIdInfo", Context::class.java)
                            .invoke(null, context)
                        // A null info leaves both lookups null, so the method returns null.
                        val limited = if (info != null) vn.a_2.a(info, "isLimitAdTrackingEnabled") else null
                        // When the limited flag is true, an empty string is returned in place of
                        // the id, and a non-String id leaves the result null.
                        if ((limited as? Boolean) == true) {
                            advertisingId = ""
                        } else {
                            val id = if (info != null) vn.a_2.a(info, "getId") else null
                            if (id is String) {
                                advertisingId = id
                            }
                        }
                    } catch (e: Exception) {
                        un.e_2.b("k", "Exception getting the Advertising ID: %s", e.toString())
                    }
                }
                return advertisingId
            }
            10 -> return v1.x0_2(target as l1.i1_2, 0.0f)
            11 -> return (target as v1.k0_2).d()
            12 -> return (target as oc.s_2).invoke() as wq.i0_2

            13 -> return (target as Array<Any?>).iterator()
            14 -> {
                val owner = target as w9.a_2
                val context = owner.a
                // Entries whose a value appears in the list held by owner.c are dropped before any
                // choice is made.
                val list = tq.d_2.a(context).filter {
                    !(owner.c.value as List<*>).contains((it as tq.b_2).a)
                }
                // Entries with d true are placed first, each group keeping its order, so a d entry
                // wins if one exists; an empty list falls back to sq.a_2.c.
                val browser = (list.filter { (it as tq.b_2).d }
                    + list.filter { !(it as tq.b_2).d }).firstOrNull() as tq.b_2?
                return if (browser != null) {
                    sq.j_2(context, sq.a_2(oh.j_2(14, browser)))
                } else {
                    sq.j_2(context, sq.a_2.c)
                }
            }

            15 -> {
                val owner = target as x4.b_2
                val size = owner.c
                // owner.a.b runs only when the value differs from this constant and h3.e_2.c
                // returns false for it; otherwise null is returned.
                return if ((size.value as h3.e_2).a != 9205357640488583168L &&
                    !h3.e_2.c((size.value as h3.e_2).a)
                ) {
                    owner.a.b((size.value as h3.e_2).a)
                } else {
                    null
                }
            }

            16 -> {
                val owner = target as y2.b_2
                val handler = owner.a
                // A null owner.d throws before handler.d is ever called.
                val value = owner.d ?: throw IllegalArgumentException("Value should be initialized")
                return handler.d(owner, value)
            }

            17 -> {
                val registry = (target as y2.i_2).c
                return if (registry != null) {
                    val bundle = bundleOf()
                    registry.E(bundle)
                    // If E leaves the bundle empty, null is returned instead of an empty bundle.
                    if (bundle.isEmpty) null else bundle
                } else null
            }

            18 -> {
                (target as c1.c_2).c()
                return Unit
            }
            else -> {
                val observer = target as z2.u_2
                // The whole pass repeats for as long as observer.c() returns true afterwards.
                do {
                    synchronized(observer.g) {
                        // The c flag, read and set under the lock on g, stops a nested call from
                        // starting a second pass; finally clears it even when a callback throws.
                        if (!observer.c) {
                            observer.c = true
                            try {
                                val scopeMaps = observer.f
                                val content = scopeMaps.a
                                val size = scopeMaps.c
                                for (index in 0 until size) {
                                    val scopeMap = content[index] as z2.t_2
                                    val invalidated = scopeMap.g
                                    val onChanged = scopeMap.a
                                    val elements = invalidated.b
                                    val metadata = invalidated.a
                                    // Groups 0 through size-2 are scanned, so the final metadata
                                    // word is never read, and fewer than two words skips the scan.
                                    val lastIndex = metadata.size - 2
                                    if (lastIndex >= 0) {
                                        var i = 0
                                        while (true) {
                                            var slot = metadata[i]
                                            // Skip metadata groups that hold no full slot.
                                            if ((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L != -0x7f7f7f7f7f7f7f80L) {
                                                // With lastIndex 2, i = 0 gives (-2).inv() = 1, then
                                                // ushr 31 gives 0, so 8 slots; i = 2 gives 0.inv() =
                                                // -1, then ushr 31 gives 1, so 7 slots.
                                                val slotCount = 8 - ((i - lastIndex).inv() ushr 31)
                                                for (j in 0 until slotCount) {
                                                    // A low byte below 128 marks a filled slot, whose
                                                    // element sits at index i * 8 + j.
                                                    if ((slot and 0xFFL) < 128L) {
                                                        onChanged.invoke(elements[(i shl 3) + j])
                                                    }
                                                    slot = slot shr 8
                                                }
                                                // Only the last group has fewer than 8 slots, so a
                                                // short count ends the scan.
                                                if (slotCount != 8) {
                                                    break
                                                }
                                            }
                                            if (i == lastIndex) {
                                                break
                                            }
                                            i++
                                        }
                                    }
                                    // b() runs on every scope map's set after the scan, whether or
                                    // not any callback fired.
                                    invalidated.b()
                                }
                            } finally {
                                observer.c = false
                            }
                        }
                    }
                } while (observer.c())
                return Unit
            }
        }
    }
}
