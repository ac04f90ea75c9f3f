/*
 * Provides three suspending handlers on h0_2 that read pointer events through b(...) or fe_2.a.
 * runTarget follows the pointer of an initial down change until a stop condition. On a match it
 * may run a focus search from config.chain, then calls onSettled and consumes that pointer's
 * remaining changes. runSession keeps a running count in session.b, with session.d as the previous
 * change, and dispatches to fe_2 by that count. runPayment loops over l.Main events and acts on
 * config or input according to event.f.
 */
package app.snap

import app.callbacks.p_2
import br.k
import app.lambda.v_2
import app.lambda.y_2
import d4.s2_2
import e0.c_2
import g3.b0_2
import app.payment.flow.u3_2
import app.continuations.n_2
import l1.c0_2
import l1.q2_2
import app.util.fe_2
import app.util.ge_2
import v1.o0_2
import w3.h0_2
import w3.l
import w3.s_2
import w3.t_2
import z3.a_2

class SnapCoroutine {

    suspend fun h0_2.runTarget(config: SnapTarget) {
        val down = q2_2.a(this, true, l.Initial)
        val type = down.i
        val position = down.c
        if (type == 3 || type == 4) {
            // position packs two float bit patterns, with x in the high 32 bits and y in the low
            // 32.
            val x = Float.fromBits((position shr 32).toInt())
            val y = Float.fromBits((position and 0xFFFFFFFFL).toInt())
            // Bounds come from the high and low halves of f.y0 read as ints; an x or y equal to
            // that half is already outside.
            val inBounds = (x >= 0.0f && x < (f.y0 shr 32).toInt())
                && (y >= 0.0f && y < (0xFFFFFFFFL and f.y0).toInt())
            // Detached configs or in-bounds downs listen on l.Initial, and all others on l.Main,
            // for the whole loop.
            val pass = if (config.detached || inBounds) {
                l.Initial
            } else {
                l.Main
            }
            var event = b(pass)
            var matched: t_2? = null
            // Each round takes the first change with the down's id that is not b() and has d set.
            // The loop ends with matched null when no such change exists, when elapsed time
            // reaches d().b(), or when event.c is 2. It keeps matched only once its distance from
            // the down exceeds d().c(); otherwise it polls again with the same pass.
            while (true) {
                matched = event.a.firstOrNull {
                    !it.b() && s_2.e(it.a, down.a) && it.d
                }
                if (matched == null) {
                    break
                }
                if (matched.b - down.b >= d().b()) {
                    matched = null
                    break
                }
                if (event.c == 2) {
                    matched = null
                    break
                }
                if (h3.b_2.c(h3.b_2.d(matched.c, down.c)) > d().c()) {
                    break
                }
                event = b(pass)
            }
            if (matched != null) {
                if (!config.detached) {
                    // Request focus on the first focus target found in this node, then in its subtree
                    var node: p_2? = config.chain
                    // pending holds sibling delegates to try later. node comes from
                    // c4.l.e(pending) after each step, and once it is null the subtree search runs
                    // once and the loop ends.
                    var pending: o2.b_2<p_2>? = null
                    while (true) {
                        if (node == null) {
                            if (!config.chain.n) {
                                a_2.b("visitChildren called on an unattached node")
                            }
                            val queue = o2.b_2(arrayOfNulls<p_2>(16))
                            val root = config.chain
                            val child = root.f
                            if (child == null) {
                                c4.l.b(queue, root)
                            } else {
                                queue.b(child)
                            }
                            // queue works as a stack: each round removes index c-1, so the node
                            // added last is visited first.
                            visit@ while (true) {
                                var index = queue.c
                                if (index == 0) {
                                    break
                                }
                                index--
                                val first = queue.l(index)
                                // Entries whose d lacks bit 1024 go to c4.l.b with the queue
                                // instead of being scanned along f.
                                if ((first.d and 1024) == 0) {
                                    c4.l.b(queue, first)
                                    continue
                                }
                                var current: p_2? = first
                                while (current != null) {
                                    if ((current.c and 1024) != 0) {
                                        var stack: o2.b_2<p_2>? = null
                                        while (current != null) {
                                            if (current is b0_2) {
                                                b0_2.S0(current)
                                                break@visit
                                            }
                                            if ((current.c and 1024) != 0 && current is c4.k) {
                                                var delegate: p_2? = current.X
                                                var count = 0
                                                // With exactly one delegate flagged 1024, current
                                                // moves into it and is tested again. With more,
                                                // current and each further match go on stack and the
                                                // next node comes from c4.l.e. For delegates A, B, C
                                                // with only A and C flagged, current becomes A, then
                                                // A and C are pushed.
                                                while (delegate != null) {
                                                    if ((delegate.c and 1024) != 0) {
                                                        count++
                                                        if (count == 1) {
                                                            current = delegate
                                                        } else {
                                                            if (stack == null) {
                                                                stack = o2.b_2(arrayOfNulls<p_2>(16))
                                                            }
                                                            if (current != null) {
                                                                stack.b(current)
                                                                current = null
                                                            }
                                                            stack.b(delegate)
                                                        }
                                                    }
                                                    delegate = delegate.f
                                                }
                                                if (count == 1) {
                                                    continue
                                                }
                                            }
                                            current = c4.l.e(stack)
                                        }
                                        continue@visit
                                    }
                                    current = current.f
                                }
                            }
                            break
                        }
                        if (node is b0_2) {
                            b0_2.S0(node)
                            break
                        }
                        if ((node.c and 1024) != 0 && node is c4.k) {
                            var delegate: p_2? = node.X
                            var count = 0
                            while (delegate != null) {
                                if ((delegate.c and 1024) != 0) {
                                    count++
                                    if (count == 1) {
                                        node = delegate
                                    } else {
                                        if (pending == null) {
                                            pending = o2.b_2(arrayOfNulls<p_2>(16))
                                        }
                                        if (node != null) {
                                            pending.b(node)
                                            node = null
                                        }
                                        pending.b(delegate)
                                    }
                                }
                                delegate = delegate.f
                            }
                            if (count == 1) {
                                continue
                            }
                        }
                        node = c4.l.e(pending)
                    }
                }
                config.onSettled.invoke()
                matched.a()
                // Consume the remaining changes of this pointer
                while (true) {
                    // Always polls l.Initial, whatever pass was chosen above, and stops at the
                    // first event without a qualifying change.
                    val nextEvent = b(l.Initial)
                    val next = nextEvent.a.firstOrNull {
                        !it.b() && s_2.e(it.a, down.a) && it.d
                    }
                    if (next == null) {
                        break
                    } else {
                        next.a()
                    }
                }
            }
        }
    }

    suspend fun h0_2.runSession(session: k, listener: c_2, scanner: o0_2) {
        val event = fe_2.a(this)
        // The casts throw on mismatched types; session.d is null before the first change, which
        // forces the count to 1.
        val viewConfig = session.c as s2_2
        val previous = session.d as t_2?
        val change = event.a[0]
        // event.a must be non-empty. With previous at b=100, change at b=250 and a() returning
        // 300, a distance under the c0_2.f slop raises session.b from 1 to 2; a longer gap or
        // distance resets it to 1.
        if (previous != null && change.b - previous.b < viewConfig.a()) {
            val slop = c0_2.f(viewConfig, previous.i)
            if (h3.b_2.c(h3.b_2.d(previous.c, change.c)) < slop) {
                session.b++
            } else {
                session.b = 1
            }
        } else {
            session.b = 1
        }
        // Stored before dispatch, so the next call compares against this change even when this
        // call returns early.
        session.d = change
        val pending = ge_2.b(event)
        // With ge_2.b true and bit 0x01 or 0x20 of event.d set, fe_2.d runs only if no change
        // reports b(); otherwise nothing is dispatched.
        if (pending && (event.d and 0x21) != 0) {
            if (event.a.none { it.b() }) {
                fe_2.d(this, listener, session, event)
                return
            }
        }
        // Dispatches by count: fe_2.e when the count is 1, and fe_2.b with the count otherwise.
        if (!pending) {
            val count = session.b
            if (count == 1) {
                fe_2.e(this, scanner, event)
            } else {
                fe_2.b(this, scanner, event, count)
            }
        }
    }

    suspend fun h0_2.runPayment(input: v_2, config: u3_2) {
        val pass = l.Main
        // Has no exit of its own; it runs until a call throws.
        while (true) {
            val event = b(pass)
            val first = event.a[0]
            // Only events whose first change has i equal to 2 act: event.f of 5 calls config.a(),
            // 4 calls y_2.u, and any other value is skipped.
            if (first.i == 2) {
                val action = event.f
                if (action != 4) {
                    if (action != 5) {
                        continue
                    } else {
                        config.a()
                        continue
                    }
                }
                y_2.u(input, null, n_2(config, null, 1), 3)
            }
        }
    }
}
