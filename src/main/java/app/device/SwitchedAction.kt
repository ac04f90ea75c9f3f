/*
 * Packs many unrelated deferred actions into one function object. Kind selects a branch, and first
 * and second carry that branch's inputs, cast inside invoke to the types it expects, so a
 * mismatched pairing surfaces only when invoked. Some branches compute a value: a device class, a
 * view-model factory, a client built from network settings or a formatted message. The rest mutate
 * the objects passed in, or the caller's ObjectRef, and return Unit. State that must survive
 * between calls lives in those arguments, as the start values do in kind 6.
 */
package app.device

import android.app.UiModeManager
import android.content.Context
import android.telephony.TelephonyManager
import android.view.KeyEvent
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import app.coroutine.Callback
import app.network2.Cookies
import app.payment.ViewModelOwner
import backpressure.Flag
import ch.jalnomex.app.checkout.presentation.CheckoutFragment
import ch.jalnomex.app.zendavia.ZendaViaFragment
import ch.jalnomex.app.shop.presentation.ShopFragment
import ch.jalnomex.app.shop.presentation.webview.WebViewFragment2
import crashreport.NetworkConfig
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref

class SwitchedAction(val kind: Int, val first: Any?, val second: Any?) : () -> Any? {

    /**
     * Fixes kind 16 with the message in first, so invoke returns the session-ended text built from
     * it.
     */
    constructor(tracker: og.h_2, message: String) : this(16, message, tracker)

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Classifies the device as TV, tablet, mobile or other
                val manufacturer = first as String
                val context = second as Context
                // Mode type 4 is the television UI mode, and the leanback or TV system features
                // also count; TV is decided before any tablet check.
                val isTv = (context.getSystemService("uimode") as? UiModeManager)?.currentModeType == 4 ||
                    (context.packageManager.hasSystemFeature("android.software.leanback") || context.packageManager.hasSystemFeature("com.google.android.tv"))
                if (isTv) return zd.c_2.TV
                val manufacturerLower = manufacturer.lowercase(Locale.US)
                // Lowercasing with Locale.US keeps the match independent of the device locale. A
                // smallest width of 800dp or more also counts as tablet, so a 600dp device needs a
                // name match.
                val isTablet = manufacturerLower.contains("tablet", false) ||
                    manufacturerLower.contains("sm-t", false) ||
                    context.resources.configuration.smallestScreenWidthDp >= 800
                // Phone type 0 means no telephony radio. A missing TelephonyManager yields null,
                // which is not equal to 0, so such a device is still classed MOBILE.
                return if (isTablet) zd.c_2.TABLET
                else if (manufacturer.lowercase(Locale.US).contains("phone", false) ||
                    ((context.getSystemService("phone") as? TelephonyManager)?.phoneType != 0)
                ) zd.c_2.MOBILE
                else zd.c_2.OTHER
            }

            1 -> {
                // Walks the node chain and applies every semantics node to the shared configuration
                val root = (first as c4.j0_2).H0
                val result = second as Ref.ObjectRef<Any?>
                // Nothing is visited unless bit 8 is set in root.f.d, and each entry in the e
                // chain is scanned only when bit 8 is set in its own c.
                if ((root.f.d and 8) != 0) {
                    var current = root.e
                    while (current != null) {
                        if ((current.c and 8) != 0) {
                            var node: b3.p_2? = current
                            var childArrays: o2.b_2? = null
                            while (node != null) {
                                if (node is c4.z1_2) {
                                    if (node.E()) {
                                        // When E() holds, a fresh k4.n_2 with d = true replaces
                                        // result.element, so this node and later ones write into
                                        // it. t0() then sets c on whichever object is current.
                                        val state = k4.n_2()
                                        result.element = state
                                        state.d = true
                                    }
                                    if (node.t0()) {
                                        (result.element as k4.n_2).c = true
                                    }
                                    node.w(result.element as k4.z_2)
                                } else if ((node.c and 8) != 0 && node is c4.k) {
                                    // Delegates with bit 8 are counted. The first match replaces
                                    // node, and from the second match on, the held node and each
                                    // further match go into childArrays, created with 16 slots.
                                    // For example, with matches A and C among A, B and C, node
                                    // becomes A, then A and C are added and node is cleared.
                                    var delegate = node.X
                                    var count = 0
                                    while (delegate != null) {
                                        if ((delegate.c and 8) != 0) {
                                            count++
                                            if (count == 1) node = delegate
                                            else {
                                                if (childArrays == null) childArrays = o2.b_2(arrayOfNulls<b3.p_2>(16))
                                                if (node != null) {
                                                    childArrays.b(node)
                                                    node = null
                                                }
                                                childArrays.b(delegate)
                                            }
                                        }
                                        delegate = delegate.f
                                    }
                                    // With exactly one match, the inner loop continues on that
                                    // delegate without allocating. With zero or several matches,
                                    // the next node comes from c4.l.e.
                                    if (count == 1) continue
                                }
                                node = c4.l.e(childArrays)
                            }
                        }
                        current = current.e
                    }
                }
                return Unit
            }

            2 -> {
                (first as jp.c_2).b(c4.h1_2.N0)
                val element = second as c4.h1_2
                // E0 is compared by reference and F0 by equality, and both are copied whenever
                // either one differs.
                val elementChanged = element.E0 !== c4.h1_2.N0.l
                val attributesChanged = element.F0 != c4.h1_2.N0.m
                if (elementChanged || attributesChanged) {
                    element.E0 = c4.h1_2.N0.l
                    element.F0 = c4.h1_2.N0.m
                    // G0 stays false until the first run ends, so the first invocation copies the
                    // values without calling element.o.F().
                    if (element.G0 && (attributesChanged || (elementChanged && element.F0 == true))) element.o.F()
                }
                element.G0 = true
                c4.h1_2.N0.Z = c4.h1_2.N0.l.a(c4.h1_2.N0.n, c4.h1_2.N0.X, c4.h1_2.N0.o)
                return Unit
            }

            // Reading value forces the Lazy. Its object's default factory is used when it
            // implements HasDefaultViewModelProviderFactory, and otherwise the fragment's own.
            // Kinds 4, 14, 15 and 17 repeat this with other fallback owners.
            3 -> return ((second as Lazy<*>).value as androidx.lifecycle.p1_2 as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (first as CheckoutFragment).defaultViewModelProviderFactory

            4 -> return ((second as Lazy<*>).value as androidx.lifecycle.p1_2 as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (first as WebViewFragment2).defaultViewModelProviderFactory

            5 -> return d4.x_2.c(first as d4.x_2, second as KeyEvent)

            6 -> {
                val manager = second as d4.d0_2
                val rangeState = first as d4.h2_2
                val value1 = rangeState.e
                val value2 = rangeState.f
                val start1 = rangeState.c
                val start2 = rangeState.d
                // Movement since the last run is the current value minus the stored start, and a
                // missing value or start counts as 0. For example, start 10f and value 14f give
                // 4f.
                val distance1 = if (value1 == null || start1 == null) 0f else (value1.a.invoke() as Number).toFloat() - start1
                val distance2 = if (value2 == null || start2 == null) 0f else (value2.a.invoke() as Number).toFloat() - start2
                if (distance1 != 0f || distance2 != 0f) {
                    val fab = manager.A(rangeState.a)
                    (manager.s().b(manager.l_2) as k4.s_2?)?.let { placeable ->
                        try {
                            // An IllegalStateException while setting bounds is caught per
                            // placeable, so the other update and the invalidate still run.
                            manager.n?.let { it.a.setBoundsInScreen(manager.k(placeable)) }
                        } catch (illegalStateException: IllegalStateException) {
                        }
                    }
                    (manager.s().b(manager.m) as k4.s_2?)?.let { placeable ->
                        try {
                            manager.o?.let { it.a.setBoundsInScreen(manager.k(placeable)) }
                        } catch (illegalStateException: IllegalStateException) {
                        }
                    }
                    manager.d.invalidate()
                    val fabLayoutInfo = (manager.s().b(fab) as k4.s_2?)?.a?.c
                    // Values are recorded into Y and Z for fab only when fab has layout info.
                    if (fabLayoutInfo != null) {
                        if (value1 != null) manager.Y.h(fab, value1)
                        if (value2 != null) manager.Z.h(fab, value2)
                        manager.w(fabLayoutInfo)
                    }
                }
                // Starts are reset to the current values even when nothing moved, so the next call
                // measures from here; calling again with 14f gives distance 0 and skips the
                // updates.
                if (value1 != null) rangeState.c = value1.a.invoke() as Float
                if (value2 != null) rangeState.d = value2.a.invoke() as Float
                return Unit
            }

            7 -> {
                (first as d4.a_2).removeOnAttachStateChangeListener(second as d4.q2_2)
                return Unit
            }

            8 -> {
                (first as androidx.lifecycle.t_2).b(second as Callback)
                return Unit
            }

            9 -> {
                (first as Ref.ObjectRef<Any?>).element = c4.l.h(second as d5.x_2, a4.d1_2.a)
                return Unit
            }

            10 -> {
                (first as f3.b_2).Y.b(second as f3.c_2)
                return Unit
            }

            11 -> {
                (first as Ref.ObjectRef<Any?>).element = (second as g3.b0_2).M0()
                return Unit
            }

            12 -> {
                // first may be null. Its result wins when non-null; otherwise a value is built
                // only if the element's S0().n holds, and null is returned if not.
                val snapshot = first as (() -> Any?)?
                return (snapshot?.invoke() as h3.c_2?)
                    ?: (second as c4.h1_2).takeIf { it.S0().n }?.let { qi.af_2.b(0L, pi.t_2.a(it.c)) }
            }

            13 -> {
                val flag = first as Flag
                // Unless the default spec is requested, the spec copied from wq.m_2.e is limited
                // to TLS 1.2 and 1.3 and to the cipher suites in NetworkConfig.
                val spec = if (flag.useDefaultConnectionSpec) wq.m_2.g else p.m2_2(wq.m_2.e).apply {
                    e(wq.g0_2.TLS_1_2, wq.g0_2.TLS_1_3)
                    c(*NetworkConfig.CIPHER_SUITES)
                }.a()
                return wq.w_2().apply {
                    // Both x and A take the same converted TIMEOUT_MS, and the protocols are
                    // listed with HTTP_2 before HTTP_1_1.
                    x = xq.f_2.b(NetworkConfig.TIMEOUT_MS)
                    A = xq.f_2.b(NetworkConfig.TIMEOUT_MS)
                    a(qi.za_2.i(arrayOf(wq.y_2.HTTP_2, wq.y_2.HTTP_1_1)))
                    val specs = qi.za_2.h(spec)
                    // D is cleared whenever the new spec list or cookie store is not equal to the
                    // current one, before that field is replaced.
                    if (specs != s) D = null
                    s = xq.f_2.k(specs)
                    // Adds one entry to list c, built from the interceptor configuration in
                    // second.
                    c.add(br.a_2((second as NetworkConfig).interceptorConfig))
                    val cookies = Cookies()
                    if (cookies != m) D = null
                    m = cookies
                }.let { wq.x_2(it) }
            }

            14 -> return ((second as Lazy<*>).value as androidx.lifecycle.p1_2 as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (first as ZendaViaFragment).defaultViewModelProviderFactory

            15 -> return ((second as Lazy<*>).value as androidx.lifecycle.p1_2 as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (first as ViewModelOwner).defaultViewModelProviderFactory

            16 -> return "Failed to track null error, session ${first as String} has ended"

            17 -> return ((second as Lazy<*>).value as androidx.lifecycle.p1_2 as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                ?: (first as ShopFragment).defaultViewModelProviderFactory

            18 -> return "Unexpected consent migration from ${first as bg.a_2} to ${second as bg.a_2}"

            19 -> return String.format(
                Locale.US,
                "The file provided (%s) doesn't belong to the current folder (%s)",
                (first as File).path,
                (second as ve.d_2).a.path
            )

            20 -> {
                (first as w3.d_2).d(second as b3.p_2)
                return Unit
            }

            else -> {
                // Every kind outside 0 to 20, negatives included, ends here. The lines derived
                // from second are joined with newlines and placed after the fixed text.
                val contextName = first as String
                val stackCapture = second as Throwable
                val stackTrace = vo.n_2.x(rp.l.H(rf.a_2.b(stackCapture))).joinToString("\n")
                return String.format(
                    Locale.US,
                    "SDK instance with name %s is not found, returning no-op implementation. " +
                        "Please make sure to call Datadog.initialize([instanceName]) before getting the instance. " +
                        "SDK instance was requested from:\n" + "%s",
                    contextName,
                    stackTrace
                )
            }
        }
    }
}
