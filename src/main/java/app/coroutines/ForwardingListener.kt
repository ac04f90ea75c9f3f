/*
 * Implements a_2 as a listener whose accept action depends on kind. It can resume a continuation
 * with the result, forward the result to another listener, or pass the result, or a fallback
 * x5.e_2(-3) when it is null, to payload.u. Otherwise it hands the result to every listener queued
 * under a string key. The no-argument constructor sets kind 1 with no payload, so accept throws
 * until payload is set.
 */
@file:Suppress("UNCHECKED_CAST")

package app.coroutines

import util.a_2

import e0.j_2

import kotlin.coroutines.Continuation

class ForwardingListener : a_2<Any?> {
    @JvmField
    val kind: Int
    @JvmField
    var payload: Any? = null

    constructor() : super() {
        this.kind = 1
    }

    constructor(p1: Int, p2: Any?) : super() {
        this.kind = p1
        this.payload = p2
    }

    override fun accept(result: Any?) {
        when (this.kind) {
            0 -> {
                val value = (result as j_2)
                (this.payload as Continuation<j_2>).resumeWith(Result.success(value))
                return
            }

            1 -> {
                if (this.payload as a_2<Any?>? == null) {
                    throw NullPointerException("Listener is not set.")
                }
                (this.payload as a_2<Any?>).accept(result)
                return
            }

            2 -> {
                val public = (result as x5.e_2?)
                val signInJson =
                    if (public != null) public
                    else x5.e_2(-3)
                (this.payload as i9.c_2).u(signInJson)
                return
            }

            else -> {
                val ready = (result as x5.e_2?)
                // The queue for the key is taken and removed under the lock on x5.f_2.c, and its
                // listeners are called after the lock is released. A missing key returns without
                // calling anything.
                val list = synchronized(x5.f_2.c)
                {
                    val receivers = x5.f_2.d
                    val pending = receivers.get(this.payload as String) as ArrayList<*>? ?: return
                    receivers.remove(this.payload as String)
                    pending
                }
                var i = 0
                while (i < list.size) {
                    (list[i] as a_2<Any?>).accept(ready)
                    i++
                }
                return
            }
        }
    }
}
