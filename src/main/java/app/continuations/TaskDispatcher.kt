/*
 * Bundles many small callbacks into one class. Each instance holds an integer kind and two
 * captured values, and b switches on kind, casts the captures and its argument to the types that
 * branch expects, and runs that branch. Branches cover drawing and placement, scroll deltas,
 * registrations that return an UnregisterTask, payment screen text and menu styling, cached font
 * resolution, repeated-code confirmation, install tracking and appending escaped name/value
 * strings. Kind 0 builds a kind 1 instance that it registers for later use, and kind 27 delegates
 * to updateTracker, which copies settings onto a tracker and starts or stops its session. Every
 * kind outside 0 to 28 falls into the final name/value branch.
 */
package app.continuations

import android.content.Context
import android.content.SharedPreferences
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.coroutine.UnregisterTask
import app.ui.ListItemContent
import ch.datatrans.payment.paymentmethods.CvvOnlyCard
import ch.jalnomex.app.shop.presentation.webview.WebViewFunction
import com.galaxusapp.R
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import app.continuations.i_2
import app.continuations.k

/**
 * One class serves every kind. The meaning and type of capture1 and capture2 are fixed per kind,
 * and a mismatch surfaces only as a ClassCastException when b runs.
 */
class TaskDispatcher(@JvmField val kind: Int, @JvmField val capture1: Any?, @JvmField val capture2: Any?) : jp.c_2 {

    /**
     * Copies the provider's settings onto the tracker. Most setters are guarded by !tracker.c, so
     * a locked tracker keeps those fields. The source, tracker.m, the session state, the context
     * flags, extra data and entries are applied whether or not it is locked.
     */
    private fun updateTracker(o: Any?): Any? {
        val source = capture1 as i9.p_2
        val provider = capture2 as un.i_2
        val tracker = o as un.l
        tracker.j = source
        provider.j.t().let { if (!tracker.c) tracker.y = it }
        provider.j.c().let { if (!tracker.c) tracker.l = it }
        tracker.m = provider.j.e()
        provider.j.k().let { if (!tracker.c) tracker.n = it }
        // When provider.j.l() returns null, the shared un.e_2.b gets ah.a_2(23) instead, and this
        // happens only while the tracker is unlocked.
        provider.j.l().let { if (!tracker.c) un.e_2.b = it ?: ah.a_2(23) }
        val sessionActive = provider.j.s()
        // The lock on the tracker keeps the A flag and the k_2 session consistent with each other,
        // so a session is either ended or created exactly once per transition.
        synchronized(tracker) {
            tracker.A = sessionActive
            val session = tracker.k_2
            // There are two transitions. An existing session with the flag now off is ended
            // through tracker.b() and dropped. No session with the flag now on creates one. The
            // other two combinations leave k_2 as it is.
            if (session != null && !sessionActive) {
                tracker.b()
                tracker.k_2 = null
            } else if (session == null && sessionActive) {
                val emptyCallbacks = arrayOfNulls<Runnable>(4)
                val callbacks = tracker.z
                // The session needs exactly four callbacks. If tracker.z holds any other count,
                // four nulls are passed in its place.
                val chosenCallbacks = if (callbacks.size == 4) callbacks else emptyCallbacks
                // The session is built from the o, p and q values already on the tracker. Those
                // fields are refreshed further down, and only the q value is later pushed into an
                // existing session through session.a.
                tracker.k_2 = sn.c_2.q.m(
                    tracker.d,
                    tracker.o,
                    tracker.p,
                    tracker.r,
                    tracker.a,
                    chosenCallbacks,
                    tracker.q
                )
            }
        }
        provider.j.b().let { if (!tracker.c) tracker.D = it }
        provider.j.m().let { if (!tracker.c) tracker.C = it }
        provider.j.h().let { if (!tracker.c) tracker.B = it }
        // Each of the three flags either adds a context through tracker.a(rn.b_2(n)) with its own
        // index (2, 0, 1) or passes that context's name to tracker.e.e.
        if (provider.j.d()) {
            tracker.a(rn.b_2(2))
        } else {
            tracker.e.e("DeepLinkContext")
        }
        if (provider.j.p()) {
            tracker.a(rn.b_2(0))
        } else {
            tracker.e.e("ScreenContext")
        }
        provider.j.r().let { if (!tracker.c) tracker.w = it }
        if (provider.j.q()) {
            tracker.a(rn.b_2(1))
        } else {
            tracker.e.e("ScreenSummaryContext")
        }
        provider.j.j().let { if (!tracker.c) tracker.u = it }
        provider.j.i().let { if (!tracker.c) tracker.v = it }
        provider.j.g().let { if (!tracker.c) tracker.s = it }
        provider.j.f().let { if (!tracker.c) tracker.t = it }
        // Field x is the one setting that still changes while locked. When the new value differs,
        // it is stored and the live session's g flag is set to true. For example, switching from
        // false to true while locked sets both.
        provider.j.u().let {
            val locked = tracker.c
            if (!locked) {
                tracker.x = it
            } else if (tracker.x != it && locked) {
                tracker.x = it
                val session = tracker.k_2
                if (session != null) {
                    session.g.set(true)
                }
            }
        }
        provider.j.t().let { if (!tracker.c) tracker.y = it }
        // Extra data is copied only when provider.o.a is present. Otherwise tracker.E keeps
        // whatever value it already held.
        val extraSource = provider.o.a
        if (extraSource != null) {
            val kindValue = extraSource.a()
            val firstText = extraSource.c()
            val secondText = extraSource.d()
            val thirdText = extraSource.b()
            val extra = xl.q_2()
            extra.b = kindValue
            extra.a = firstText
            extra.c = secondText
            extra.d = thirdText
            tracker.E = extra
        }
        // Both durations are converted to whole seconds before they are stored, so p and o are
        // second counts rather than the provider's own timing objects.
        val timing = provider.n.a()
        val unit = TimeUnit.SECONDS
        val firstTimeout = timing.a(unit)
        if (!tracker.c) tracker.p = firstTimeout
        val secondTimeout = provider.n.c().a(unit)
        if (!tracker.c) tracker.o = secondTimeout
        // The flag goes to the tracker and, if a session exists, to that session's a field as
        // well, so a running session follows it without being rebuilt.
        val sessionFlag = provider.n.b()
        if (!tracker.c) {
            tracker.q = sessionFlag
            val session = tracker.k_2
            if (session != null) {
                session.a = sessionFlag
            }
        }
        // Every entry must be an on.a_2. Each one is converted through qi.ed_2.b and handed to
        // tracker.a, in list order.
        val entries = provider.p
        val size = entries.size
        var index = 0
        while (index < size) {
            val entry = entries[index]
            index++
            tracker.a(qi.ed_2.b(entry as on.a_2))
        }
        return Unit
    }

    /**
     * Runs the branch chosen by kind. Most branches return Unit. Some return the object they
     * build, such as an UnregisterTask, a k7.u_2, an r1.l0_2, a font result or the builder. Kind
     * 19 returns null.
     */
    override fun b(o: Any?): Any? {

        return when (kind) {
            0 -> {
                val shape = capture1 as i3.m0_2
                val colorSource = capture2 as i2.z2_2
                val cacheScope = o as f3.c_2
                // The outline is computed once, when this branch runs, from the cache scope's
                // a.e() value and its layout direction. The kind 1 instance captures it, so later
                // draws reuse it without recomputing.
                val outline = shape.a(cacheScope.a.e(), cacheScope.a.layoutDirection, cacheScope)
                // The outline is paired with the same colour source in a kind 1 instance. It is
                // wrapped in c4.a_2(13, ...) and registered through cacheScope.b, whose result is
                // returned.
                val drawer = TaskDispatcher(1, outline, colorSource)
                cacheScope.b(c4.a_2(13, drawer))
            }

            1 -> {
                val outline = capture1 as i3.y_2
                val colorSource = capture2 as i2.z2_2
                // The colour is read through colorSource.a() on every call rather than captured,
                // so each draw uses the current value.
                i3.y_2.m(o as k3.d_2, outline, colorSource.a())
                Unit
            }

            2 -> {
                val effectOwner = capture1 as m2.z2_2
                val effectTarget = capture2 as k7.i_2
                // The UnregisterTask carries code 11 and the same two objects, so whatever holds
                // it stays tied to this owner and target pair.
                UnregisterTask(11, effectOwner, effectTarget)
            }

            3 -> {
                val registry = capture1 as i7.g0_2
                val observer = capture2 as androidx.lifecycle.a0_2
                // Registers the observer with the registry before returning a fresh k7.u_2.
                registry.i(observer)
                k7.u_2()
            }

            4 -> {
                val items = capture1
                val rowState = capture2 as m2.c1_2
                val scope = o as q1.f_2
                // The captured items are cast unchecked to List<String>. Their count sets how many
                // rows scope.a produces, and the same list feeds both the key factory and the row
                // content.
                val size = (items as List<String>).size
                val keyFactory = WebViewFunction(3, items)
                val itemContent = ListItemContent(items as List<String>, items as List<String>, rowState)
                // The row content is wrapped with the fixed key 2039820996 and true. The call must
                // keep the same key for the content to be matched across runs.
                scope.a(size, keyFactory, u2.d_2(2039820996, itemContent, true))
                Unit
            }

            5 -> {
                val holder = capture1 as k0.e1_2
                val node = capture2 as l1.f_2
                (holder.b as o2.b_2).k(node)
                Unit
            }

            6 -> {
                val dragTarget = capture1 as k
                val state = capture2 as l1.n0_2
                val delta = (o as l1.s_2).a
                // When state.O0 is set, the delta is scaled by -1 before the axis is chosen, which
                // reverses the drag direction.
                val oriented = if (state.O0) h3.b_2.f(-1.0f, delta) else h3.b_2.f(1.0f, delta)
                // The delta is a long that packs two float bit patterns. For example, a vertical
                // orientation reads the low 32 bits, while any other value reads the high 32.
                val orientation = state.K0
                l1.l0_2.a
                // Take the component of the packed offset that lies on the scroll axis
                val amount = Float.fromBits(
                    (if (orientation == l1.i1_2.Vertical) oriented and 0xffffffffL else oriented shr 32).toInt()
                )
                val mover = dragTarget.a
                // The scalar amount goes through mover.h, and the result is passed together with
                // mover.n to i_2.a.
                i_2.a(mover.n as i_2, mover.h(amount))
                Unit
            }

            7 -> {
                val dispatcher = capture1 as l1.f2_2
                val state = capture2 as l1.h2_2
                val event = o as l1.s_2
                // When event.b is set the sign is -1, otherwise 1. The packed value goes through
                // h3.b_2.a with 1 for a Horizontal state and 2 otherwise, and the result is scaled
                // before being dispatched with 1.
                val sign = if (event.b) -1.0f else 1.0f
                val packed = event.a
                dispatcher.a(
                    1,
                    h3.b_2.f(
                        sign,
                        if (state.d == l1.i1_2.Horizontal) h3.b_2.a(packed, 0.0f, 1) else h3.b_2.a(packed, 0.0f, 2)
                    )
                )
                Unit
            }

            8 -> {
                val state = capture1 as l1.s2_2
                val callback = capture2 as jp.c_2
                // The pending amount is read and zeroed before the callback runs. The callback
                // receives everything accumulated so far, and anything added during the call
                // starts again from 0.
                val pending = state.e
                state.e = 0.0f
                callback.b(pending)
                Unit
            }

            9 -> {
                val result = capture1 as lc.d_2?
                val launcher = capture2 as d.o_2
                // With a null result nothing is launched.
                if (result != null) {
                    launcher.a(result.a)
                }
                Unit
            }

            10 -> {
                val state = capture1 as m2.a0_2
                val listener = capture2 as e1.n0_2?
                state.B(o)
                // The state is updated with o before the optional listener is told, so the
                // listener sees the new state.
                if (listener != null) {
                    listener.a(o)
                }
                Unit
            }

            11 -> {
                val owner = capture1 as m2.b2_2
                val cause = capture2 as Throwable?
                val error = o as Throwable?
                synchronized(owner.c) {
                    // Cause and error are combined through qi.ga_2.a only when both exist and the
                    // error is not a CancellationException. For example, an error of that type
                    // with a cause present is dropped.
                    if (cause != null && error != null) {
                        val suppressed = if (error is CancellationException) null else error
                        if (suppressed != null) {
                            qi.ga_2.a(cause, suppressed)
                        }
                    }
                    // Recording the cause and passing ShutDown to owner.u.k happen under the
                    // owner.c lock, together with the combining step above.
                    owner.e = cause
                    owner.u.k(null, m2.z1_2.ShutDown)
                }
                Unit
            }

            12 -> {
                val screen = capture1 as n9.k3_2
                val summary = capture2 as n9.s3_2
                val card = o as CvvOnlyCard
                // The displayed label is four bullet characters, a space, then the result of
                // rp.l.V(4, ...) applied to the masked number. It is shown with the card type's
                // logo.
                val lastDigits = rp.l.V(4, card.maskedCardNumber)
                n9.s3_2.P(summary, screen.Q(card.type.logo, "\u2022\u2022\u2022\u2022 " + lastDigits), null, 6)
                Unit
            }

            13 -> {
                val button: TextView = capture1 as Button
                val fragment: w6.y_2 = capture2 as n9.e4
                // The amount string o is the format argument of the confirm button text, so each
                // new amount rewrites the whole label.
                button.text = fragment.i().getString(R.string.datatrans_sdk_confirm_pay_amount_button, o as String)
                Unit
            }

            14 -> {
                val liveData = capture1 as androidx.lifecycle.l0_2
                val observer = capture2 as androidx.lifecycle.n0_2
                // Deliver only once per pending value
                if ((liveData.m as AtomicBoolean).compareAndSet(true, false)) {
                    // Only a caller that finds the flag true and flips it to false delivers the
                    // value. Concurrent callers therefore produce at most one delivery until the
                    // flag is set true again.
                    observer.a(o)
                }
                Unit
            }

            15 -> {
                val item = capture1 as MenuItem
                val fragment: w6.y_2 = capture2 as n9.y8_2
                // The item's enabled state comes straight from the Boolean argument. The colour
                // alpha then follows the item: 255 when enabled, 128 when disabled.
                item.isEnabled = o as Boolean
                val color = fragment.K().getColor(R.color.dtpl_bar_link_color)
                val colorLink = if (item.isEnabled) s5.a_2.d(color, 255) else s5.a_2.d(color, 128)
                val title = item.title.toString()
                val styled = SpannableString(title)
                // The span covers the whole title, and the styled title replaces the old one. A
                // later call reads the text through toString and styles it again.
                styled.setSpan(ForegroundColorSpan(colorLink), 0, styled.length, 0)
                item.title = styled
                Unit
            }

            16 -> {
                val node = capture1 as o1.v0_2
                val placeable = capture2 as a4.f1_2
                val scope = o as a4.e1_2
                // The position is a packed long, with x in the high 32 bits and y in the low 32.
                // For example, x = 3 and y = 5 is 3 shl 32 or 5.
                val position = (node.o.b(scope) as a5.j_2).a
                // node.X chooses between a4.e1_2.o and a4.e1_2.r for the placement. The r call
                // passes null and 12 as its extra arguments.
                if (node.X) {
                    a4.e1_2.o(scope, placeable, (position shr 32).toInt(), (position and 0xffffffffL).toInt())
                } else {
                    a4.e1_2.r(scope, placeable, (position shr 32).toInt(), (position and 0xffffffffL).toInt(), null, 12)
                }
                Unit
            }

            17 -> {
                val node = capture1 as o1.x0_2
                val placeable = capture2 as a4.f1_2
                val scope = o as a4.e1_2
                // node.t0 chooses between a4.e1_2.l and scope.h with 0.0f. In both cases node.o
                // and node.X are converted through scope.h0 first.
                if (node.t0) {
                    a4.e1_2.l(scope, placeable, scope.h0(node.o), scope.h0(node.X))
                } else {
                    scope.h(placeable, scope.h0(node.o), scope.h0(node.X), 0.0f)
                }
                Unit
            }

            18 -> {
                val registry = capture1 as o1.t1_2
                val view = capture2 as View
                // The view is registered before the UnregisterTask with code 12 is built and
                // returned.
                registry.a(view)
                UnregisterTask(12, registry, view)
            }

            19 -> {
                val store = capture1 as pl.g_2
                val key = capture2 as String
                val editor = o as q6.a_2
                // The editor receives pl.g_2.d and the key before the store writes through it.
                // This branch returns null rather than Unit.
                editor.e(pl.g_2.d, key)
                store.d(editor, key)
                null
            }

            20 -> {
                val holder = capture1 as r1.c_2
                val pending = capture2 as r1.d_2
                val done = Unit
                // The held handle gets b() called on it and is cleared, so a second run finds
                // nothing to act on.
                val handle = holder.o
                if (handle != null) {
                    handle.b()
                }
                holder.o = null
                // The pending deferred is completed with Unit and then cleared. Completion happens
                // at most once per stored deferred.
                val deferred = pending.b
                if (deferred != null) {
                    deferred.Q(done)
                }
                pending.b = null
                done
            }

            21 -> {
                val registry = capture1 as r1.l0_2
                val key = capture2
                // The key is passed to registry.c.i before the UnregisterTask with code 13 is
                // returned.
                registry.c.i(key)
                UnregisterTask(13, registry, key)
            }

            22 -> {
                val owner = capture1 as y2.f_2
                val parent = capture2 as y2.c_2
                // The argument is cast unchecked to a map of strings, and a new r1.l0_2 is
                // returned with the owner and parent.
                r1.l0_2(owner, o as Map<String, String>, parent)
            }

            23 -> {
                val resolver = capture1 as r4.j_2
                val request = capture2 as r4.a0_2
                val callback = o as jp.c_2
                val loader = resolver.d
                val platformLoader = resolver.a
                val fallback = resolver.f
                var result: Any?
                val family = request.a
                // Only an r4.l family goes through the matching and loading below. Any other
                // family leaves result null and uses the default path at the end.
                if (family !is r4.l) {
                    result = null
                } else {
                    var fonts: List<*> = family.c
                    val weight = request.b
                    val style = request.c
                    // The first pass keeps fonts whose weight equals the request exactly, and only
                    // when style is 0. Any non-zero style leaves this list empty.
                    var matching = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        if ((font as r4.x_2).a == weight && style == 0) {
                            matching.add(font)
                        }
                    }
                    if (matching.isEmpty()) {
                        // With style 0 every font passes, so fonts becomes the full list. With any
                        // other style the list stays empty and the original fonts are kept.
                        val styleMatches = ArrayList<Any?>(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            if (style == 0) {
                                styleMatches.add(font)
                            }
                        }
                        if (!styleMatches.isEmpty()) {
                            fonts = styleMatches
                        }
                        // Three cases depend on how weight compares. A negative result against
                        // r4.s_2.b prefers the nearest value below the target. A positive result
                        // against r4.s_2.c prefers the nearest value above. Anything else searches
                        // up to r4.s_2.c first.
                        val comparedToLight = weight.a(r4.s_2.b)
                        val target = weight.a
                        // Pick the available weight closest to the requested one
                        if (comparedToLight < 0) {
                            // The scan tracks the largest value below the target in lower and the
                            // smallest above it in higher. An exact match sets both and stops. For
                            // example, candidates 300 and 700 with target 400 give lower 300 and
                            // higher 700.
                            var lower: r4.s_2? = null
                            var higher: r4.s_2? = null
                            for (i in 0 until fonts.size) {
                                val candidate = (fonts[i] as r4.x_2).a
                                val value = candidate.a
                                if (value < target) {
                                    if (lower == null || value > lower.a) {
                                        lower = candidate
                                    }
                                } else {
                                    if (value <= target) {
                                        lower = candidate
                                        higher = lower
                                        break
                                    }
                                    if (higher == null || value < higher.a) {
                                        higher = candidate
                                    }
                                }
                            }
                            // This case keeps the value below and falls back to the value above
                            // only when nothing lies below. In the example, 300 wins.
                            if (lower == null) {
                                lower = higher
                            }
                            // Every font with the chosen value is kept, not just the first, so
                            // several styles sharing that value stay in matching.
                            matching = ArrayList(fonts.size)
                            for (i in 0 until fonts.size) {
                                val font = fonts[i]
                                if ((font as r4.x_2).a == lower) {
                                    matching.add(font)
                                }
                            }
                        } else {
                            val medium = r4.s_2.c
                            // The heavier case uses the same scan but prefers higher. For example,
                            // target 600 with 300 and 700 picks 700, and picks 300 only when
                            // nothing lies above.
                            if (weight.a(medium) > 0) {
                                var lower: r4.s_2? = null
                                var higher: r4.s_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as r4.x_2).a
                                    val value = candidate.a
                                    if (value < target) {
                                        if (lower == null || value > lower.a) {
                                            lower = candidate
                                        }
                                    } else {
                                        if (value <= target) {
                                            lower = candidate
                                            higher = lower
                                            break
                                        }
                                        if (higher == null || value < higher.a) {
                                            higher = candidate
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matching = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as r4.x_2).a == lower) {
                                        matching.add(font)
                                    }
                                }
                            } else {
                                // Only candidates whose value does not exceed r4.s_2.c are
                                // considered here. Among them the value above the target is
                                // preferred, with the one below as the fallback.
                                var lower: r4.s_2? = null
                                var higher: r4.s_2? = null
                                for (i in 0 until fonts.size) {
                                    val candidate = (fonts[i] as r4.x_2).a
                                    if (candidate.a <= medium.a) {
                                        val value = candidate.a
                                        if (value < target) {
                                            if (lower == null || value > lower.a) {
                                                lower = candidate
                                            }
                                        } else {
                                            if (value <= target) {
                                                lower = candidate
                                                higher = lower
                                                break
                                            }
                                            if (higher == null || value < higher.a) {
                                                higher = candidate
                                            }
                                        }
                                    }
                                }
                                if (higher != null) {
                                    lower = higher
                                }
                                matching = ArrayList(fonts.size)
                                for (i in 0 until fonts.size) {
                                    val font = fonts[i]
                                    if ((font as r4.x_2).a == lower) {
                                        matching.add(font)
                                    }
                                }
                                // When nothing at or below r4.s_2.c matched, a second scan covers
                                // values at or above it, again preferring the value above the
                                // target.
                                if (matching.isEmpty()) {
                                    val floor = r4.s_2.c
                                    var below: r4.s_2? = null
                                    var above: r4.s_2? = null
                                    for (i in 0 until fonts.size) {
                                        val candidate = (fonts[i] as r4.x_2).a
                                        if (floor == null || candidate.a >= floor.a) {
                                            val value = candidate.a
                                            if (value < target) {
                                                if (below == null || value > below.a) {
                                                    below = candidate
                                                }
                                            } else {
                                                if (value <= target) {
                                                    below = candidate
                                                    above = below
                                                    break
                                                }
                                                if (above == null || value < above.a) {
                                                    above = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (above != null) {
                                        below = above
                                    }
                                    matching = ArrayList(fonts.size)
                                    for (i in 0 until fonts.size) {
                                        val font = fonts[i]
                                        if ((font as r4.x_2).a == below) {
                                            matching.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val cache = loader.a
                    val loadResult: uo.j_2
                    // Only the first matching font is loaded. With no match at all, the fallback
                    // typeface is used directly.
                    if (matching.size > 0) {
                        val font = matching[0] as r4.x_2
                        var loaded: Any? = null
                        var fromCache = false
                        // The lookup checks cache.b first and then cache.c under the cache.d lock.
                        // An entry whose value is null still counts as a hit, which is how a
                        // failed load is remembered.
                        synchronized(cache.d as ak.f_2) {
                            val key = r4.e_2(font)
                            var entry = (cache.b as e1.s_2).f(key) as r4.d_2?
                            if (entry == null) {
                                entry = (cache.c as e1.m0_2).g(key) as r4.d_2?
                            }
                            if (entry != null) {
                                loaded = entry.a
                                fromCache = true
                            }
                        }
                        // On a miss the platform loader is tried, and any Exception it throws is
                        // replaced by the fallback for this request.
                        if (!fromCache) {
                            loaded = try {
                                platformLoader.a(font)
                            } catch (e: Exception) {
                                fallback.b(request)
                            }
                            val key = r4.e_2(font)
                            // A null result is recorded in cache.c as an empty entry, and a loaded
                            // value goes into cache.b. Either way the next lookup for this font is
                            // a hit.
                            synchronized(cache.d as ak.f_2) {
                                if (loaded == null) {
                                    (cache.c as e1.m0_2).m(key, r4.d_2(null))
                                } else {
                                    (cache.b as e1.s_2).j(key, r4.d_2(loaded))
                                }
                            }
                        }
                        // A cached null still ends with the fallback typeface, so a remembered
                        // failure never yields a null typeface.
                        val typeface = if (loaded == null) fallback.b(request) else loaded
                        // The chosen typeface is adjusted with request.d, the font, and the
                        // requested weight and style.
                        val adjusted = ri.ga_2.a(request.d, typeface, font, request.b, request.c)
                        loadResult = uo.j_2(null, adjusted)
                    } else {
                        val typeface = fallback.b(request)
                        loadResult = uo.j_2(null, typeface)
                    }
                    val pendingFonts = loadResult.a as List<*>?
                    val value = loadResult.b
                    // When the first component of the load result is null, the value is wrapped at
                    // once as r4.c0_2(value, true). Otherwise an r4.c_2 task is started in
                    // loader.b and returned wrapped in r4.b0_2.
                    if (pendingFonts == null) {
                        result = r4.c0_2(value, true)
                    } else {
                        val loaderCache = loader.a
                        val task = r4.c_2(pendingFonts, value, request, loaderCache, callback, platformLoader)
                        val scope = loader.b
                        bq.y_2.u(scope, null, qb.a_2(task, null, 2), 1)
                        result = r4.b0_2(task)
                    }
                }
                if (result == null) {
                    resolver.e.a
                    val requestedFamily = request.a
                    val style = request.c
                    val weight = request.b
                    // A null family or an r4.f_2 uses ak.f_2.j with a null name, and an r4.u_2
                    // uses "sans-serif". Any other family type has no default and reaches the
                    // exception below.
                    val resolved: r4.c0_2? = if (requestedFamily != null && requestedFamily !is r4.f_2) {
                        if (requestedFamily !is r4.u_2) {
                            null
                        } else {
                            r4.c0_2(ak.f_2.j("sans-serif", weight, style), true)
                        }
                    } else {
                        r4.c0_2(ak.f_2.j(null, weight, style), true)
                    }
                    if (resolved == null) {
                        throw IllegalStateException("Could not load font")
                    }
                    result = resolved
                }
                result
            }

            24 -> {
                val cache = capture1 as i9.r_2
                val request = capture2 as r4.a0_2
                val loaded = o as r4.d0_2
                // Under the cache.b lock, a result whose a() is true is stored under the request.
                // Otherwise k is called with the request.
                synchronized(cache.b as ak.f_2) {
                    if (loaded.a()) {
                        (cache.c as e1.s_2).j(request, loaded)
                    } else {
                        (cache.c as e1.s_2).k(request)
                    }
                }
                Unit
            }

            25 -> {
                val state = capture1 as tc.a_2
                val handler = capture2 as b2.f_2
                val iterator = (o as List<*>).iterator()
                var code: String? = null
                // Takes the first non-null code in the list. An empty list, or one with no code,
                // leaves the state untouched.
                while (iterator.hasNext()) {
                    code = (iterator.next() as wm.a_2).a.c()
                    if (code != null) break
                }
                if (code != null) {
                    // Act only when the same code is seen twice in a row
                    if (code == state.c as String?) {
                        // Clearing the state after handling means a third identical code starts a
                        // new pair. For example, A, A triggers the handler once, and A, A, A
                        // triggers it only once.
                        handler.b(code)
                        state.c = null
                    } else {
                        state.c = code
                    }
                }
                Unit
            }

            26 -> {
                val installEvent: bo.a_2 = capture1 as un.b_2
                val context = capture2 as Context
                val payload = o as un.d_2?
                if (payload != null) {
                    installEvent.a.add(payload)
                }
                // The event is posted under the key "event" even when there is no payload, so
                // every run reports it.
                val data = HashMap<String, Any>()
                data["event"] = installEvent
                vn.c_2.b("SnowplowInstallTracking", data)
                // The "installed_before" marker is written with apply, which commits
                // asynchronously, so a read right after this branch may not yet see it on disk.
                val editor: SharedPreferences.Editor? = qi.ma_2.b(context).edit()
                if (editor != null) {
                    editor.putString("installed_before", "YES")
                }
                if (editor != null) {
                    editor.apply()
                }
                Unit
            }

            27 -> updateTracker(o)

            28 -> {
                val state = capture1 as v1.k0_2
                val outline = capture2 as i3.o_2
                val scope = o as c4.l0_2
                // scope.b() runs on every call. The outline is drawn only when either state flag s
                // or t is true.
                scope.b()
                if (state.s.value as Boolean || state.t.value as Boolean) {
                    k3.d_2.f(scope, outline, 0L, 0L, 0.0f, null, 0, 126)
                }
                Unit
            }

            else -> {
                // This branch handles every kind not listed above. The value may be null, and the
                // name may not.
                val name = capture1 as String
                val value = capture2 as String?
                val builder = o as wq.s_2
                // The list is created lazily on first use, so a builder that never reached this
                // branch keeps g null.
                if (builder.g == null) {
                    builder.g = ArrayList()
                }
                // names and values are the same builder.g list, so each call appends the escaped
                // name and then the value, and the entries alternate.
                val names = builder.g
                names!!.add(lr.a_2.a(name, 0, " !\"#\$&'(),/:;<=>?@[]\\^`{|}~", 0, 91))
                val values = builder.g
                // A null value is appended as null, which keeps name and value positions paired.
                // Both strings are escaped against the same character set with 91 as the last
                // argument.
                values!!.add(if (value != null) lr.a_2.a(value, 0, " !\"#\$&'(),/:;<=>?@[]\\^`{|}~", 0, 91) else null)
                // The builder is returned so that calls can be chained.
                builder
            }

        }
    }

}
