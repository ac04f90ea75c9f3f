/*
 * Switches its behaviour on an integer kind, set by the constructors, which decides what the
 * untyped target holds. Methods cast target to the one type they need, so a method only works on
 * an instance built with a matching target. The roles span JSON adapting, window-inset and
 * touch-target handling for views, menu and bottom-navigation routing, permission and future
 * callbacks, suspended-request control, URI remapping, avatar loading and pointer input. State
 * lives in target, which is mutable: produce keeps per-pointer history there between calls, and
 * the companion's path parser grows and replaces a float buffer in another instance's target.
 */
package app.delegate

import activityresult.ActivityResultCallback
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Region
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.viewModelScope
import analytics.ErrorLogger
import apollo.Adapter
import apollo.CustomScalarAdapters
import app.context.ClientContext
import app.graphql.GetAvatarQuery
import app.process.ApqCache
import app.session.LogoutPaths
import app.shop.routing.ShopFragmentCallbacks
import app.util.Logger
import app.util.Preconditions
import app.util.withPath
import bottomnavigation.BottomNavigationView
import bringintoview.Request
import camera.CaptureSession
import ch.jalnomex.app.auth.domain.AuthDomainRepository
import ch.jalnomex.app.shared.tabs.Tab
import ch.jalnomex.app.shop.domain.RemappedAppLinkError
import collection.LongSparseArray
import concurrent.Completer
import concurrent.Resolver
import contextkeys.ApolloCall
import contextkeys.ApolloClient
import coordinator.LayoutParams
import coroutines.launch
import events.InternalPointerEvent
import fragment.FragmentManager
import futures.FutureCallback
import futures.FutureChain
import futures.ListFuture
import input.PointerInputEvent
import java.lang.ref.WeakReference
import java.net.URI
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import json.JsonReader
import json.JsonWriter
import layout.PositionCalculator
import menu.Callback
import menu.MenuBuilder
import org.chromium.support_lib_boundary.WebSettingsBoundaryInterface
import pointer.PointerInputChange
import pointer.PointerInputData
import profile.Avatar
import text.TextViewHelper
import tracking.DeviceInfo
import tracking.Feature
import tracking.TouchTarget
import vector.ArcTo
import vector.Close
import vector.CurveTo
import vector.HorizontalTo
import vector.LineTo
import vector.MoveTo
import vector.QuadTo
import vector.ReflectiveCurveTo
import vector.ReflectiveQuadTo
import vector.RelativeArcTo
import vector.RelativeCurveTo
import vector.RelativeHorizontalTo
import vector.RelativeLineTo
import vector.RelativeMoveTo
import vector.RelativeQuadTo
import vector.RelativeReflectiveCurveTo
import vector.RelativeReflectiveQuadTo
import vector.RelativeVerticalTo
import vector.VerticalTo
import vectors.MutableVector
import viewtraversal.MenuProvider
import viewtraversal.OnApplyWindowInsetsListener
import viewtraversal.ScrollingView
import viewtraversal.WindowInsetsCompat

/**
 * One class implements every interface at once, but each override reads target as a specific type.
 * Calling a method on an instance whose target holds something else fails at the cast with a
 * ClassCastException. A null target fails with a NullPointerException instead.
 */
class CookieStore : Adapter<Any?>, Resolver<Any?>, OnApplyWindowInsetsListener, Feature,
    Callback, FutureCallback<Void?>, ActivityResultCallback<Map<String, Boolean>> {

    /**
     * Delegates to target as an Adapter and returns its value unchanged. The call is bracketed by
     * reader.g() before and reader.f() after, so both run around the inner read.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Any? {
        reader.g()
        @Suppress("UNCHECKED_CAST")
        val value = (target as Adapter<Any?>).fromJson(reader, customScalarAdapters)
        reader.f()
        return value
    }

    /**
     * Mirrors fromJson for writing. The cast happens before writer.g(), so a target that is not an
     * Adapter fails before anything is written.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Any?) {
        @Suppress("UNCHECKED_CAST")
        val adapter = target as Adapter<Any?>
        writer.g()
        adapter.toJson(writer, customScalarAdapters, value)
        writer.f()
    }

    /**
     * Allocates a default target for the kinds that need working storage. Kind 12 gets a two-slot
     * IntArray that the touch-target lookups pass to getLocationInWindow. Kind 28 gets the empty
     * pointer history read by produce. Kind 4 gets a 16-slot request vector used by cancelRequests
     * and resumeAll. Every other kind gets an empty Region.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (this.kind) {
            12 -> target = IntArray(2)
            28 -> target = LongSparseArray<PointerInputData>()
            4 -> target = MutableVector(arrayOfNulls<Request>(16))
            else -> target = Region()
        }
    }

    /**
     * The caller must pair kind and target so that the methods used later cast successfully.
     */
    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Leaves target null, so only methods that never read target can be used on an instance built
     * this way.
     */
    constructor(kind: Int, thread: Boolean) {
        this.kind = kind
    }

    constructor(value: Boolean) {
        this.kind = 16
        this.target = AtomicBoolean(value)
    }

    /**
     * Holding the callback through a WeakReference lets it be garbage-collected while this object
     * still exists.
     */
    constructor(ref: callbacks.Callback) {
        this.kind = 5
        this.target = WeakReference(ref)
    }

    /**
     * Kind 7; loadSuspended reads target back as this client.
     */
    constructor(apolloClient: ApolloClient) {
        this.kind = 7
        this.target = apolloClient
    }

    /**
     * Kind 8; only the repository is stored as target.
     */
    constructor(authentication: AuthDomainRepository, deviceInfo: DeviceInfo) {
        this.kind = 8
        this.target = authentication
    }

    /**
     * Kind 22; target is a TextViewHelper built around the given view, not the view itself.
     */
    constructor(view: TextView) {
        this.kind = 22
        this.target = TextViewHelper(view)
    }

    constructor(telephonyManager: TelephonyManager, deviceInfo: DeviceInfo) {
        this.kind = 24
        this.target = telephonyManager
    }

    override fun attachContext(context: Context) {}

    /**
     * Target must be a CoordinatorLayout. The return value is the insets left after the children
     * consumed what they chose. If the layout already holds equal insets, nothing changes and the
     * input is returned as given.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val impl = insets.a
        var applied = insets
        val coordinatorLayout = target as CoordinatorLayout
        if (coordinatorLayout.n != insets) {
            // Storing the insets first makes a repeat delivery of equal insets a no-op on the next
            // call.
            coordinatorLayout.n = insets
            val drawStatusBackground = insets.d() > 0
            coordinatorLayout.o = drawStatusBackground
            // The view may skip drawing only when insets.d() is not positive and there is no
            // background. For example, d() of 0 with a null background passes true to
            // setWillNotDraw.
            coordinatorLayout.setWillNotDraw(
                !(drawStatusBackground || coordinatorLayout.background != null)
            )
            // Children are offered the insets only while impl.o() is false.
            if (!impl.o()) {
                val childCount = coordinatorLayout.childCount
                // Children are visited in index order. A child takes part only if it fits system
                // windows and its LayoutParams has a non-null a. Each child receives the result of
                // the previous one, and the loop stops as soon as a result's a.o() is true.
                for (i in 0 until childCount) {
                    val child = coordinatorLayout.getChildAt(i)
                    if (child.fitsSystemWindows && (child.layoutParams as LayoutParams).a != null) {
                        applied = (child.layoutParams as LayoutParams).a!!.onApplyWindowInsets(coordinatorLayout, child, applied)
                        if (applied.a.o()) {
                            break
                        }
                    }
                }
            }
            // Runs whenever the stored insets changed, even if no child was visited.
            coordinatorLayout.requestLayout()
        }
        return applied
    }

    /**
     * Tests only topView itself, not its descendants. It must contain the point, be clickable and
     * be VISIBLE. Target is the two-slot IntArray that isPointInView overwrites with the view's
     * window position.
     */
    override fun findClickableTarget(
        topView: View,
        touchX: Float,
        touchY: Float
    ): TouchTarget? {
        val location = target as IntArray
        if (isPointInView(topView, touchX, touchY, location) &&
            topView.isClickable &&
            topView.visibility == View.VISIBLE
        ) {
            return TouchTarget(WeakReference(topView))
        }
        return null
    }

    override fun findTouchTarget(view: View, x: Float, y: Float): TouchTarget? {

        // The return inside with leaves the whole function. The trailing null is the result when
        // the point is outside the view or the view does not qualify.
        return with(target as IntArray) {
            if (isPointInView(view, x, y, this)) {
                // Only visible scrolling containers qualify
                if (view.visibility == View.VISIBLE &&
                    (ScrollingView::class.java.isAssignableFrom(view::class.java)
                            || AbsListView::class.java.isAssignableFrom(view::class.java)
                            || ScrollView::class.java.isAssignableFrom(view::class.java))
                ) {
                    return TouchTarget(WeakReference(view))
                }
            }
            null
        }
    }

    override fun initialize(sdkCore: ClientContext, context: Context) {}

    /**
     * Only kind 14 forwards the change, to the ActionMenuView's z0 when it is non-null. Other
     * kinds ignore it.
     */
    override fun onMenuModeChange(menuChanged: MenuBuilder) {
        when (kind) {
            14 -> {
                val actionMenuView = target as ActionMenuView
                actionMenuView.z0?.onMenuModeChange(menuChanged)
            }
        }
    }

    private fun onMenuReady(menuChanged: MenuBuilder) {

    }

    /**
     * Turns the launcher's name-to-granted map into the parallel arrays that
     * onRequestPermissionsResult expects. Keys and values are read from the same map, so index i
     * of both arrays refers to the same permission.
     */
    override fun onActivityResult(optionallyGrantedPermissions: Map<String, Boolean>) {
        val permissionsMap = optionallyGrantedPermissions
        val permissionsRequested = permissionsMap.keys.toTypedArray()
        val grantedValues = ArrayList(permissionsMap.values)
        val grantResults = IntArray(grantedValues.size)

        for (i in grantResults.indices) {
            // For example, a map {a=true, b=false} yields names [a, b] and results
            // [PERMISSION_GRANTED, PERMISSION_DENIED].
            grantResults[i] = if (grantedValues[i]) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        }

        val fragmentManager = target as FragmentManager
        // Takes the oldest pending request from the deque E, so results are matched to requests in
        // first-in, first-out order. An empty deque means there is nothing to deliver, and the
        // method only logs.
        val requestedPermissions = fragmentManager.E.pollFirst()
        if (requestedPermissions == null) {
            Log.w("FragmentManager", "No permissions were requested for $this")
            return
        }
        val fragment = requestedPermissions.a
        // The fragment is found through c.t using the request's a. If no fragment is found, the
        // result is dropped with a warning instead of being delivered.
        val requester = fragmentManager.c.t(fragment)
        if (requester == null) {
            Log.w("FragmentManager", "Permission request result delivered for unknown Fragment $fragment")
        } else {
            requester.onRequestPermissionsResult(requestedPermissions.b, permissionsRequested, grantResults)
        }
    }

    /**
     * Kind 9 attaches the completer to a FutureChain and any other kind to a ListFuture. The
     * completer can be set only once; a second attach fails the precondition check. The returned
     * string only describes the future. The ListFuture branch formats this object, not the future.
     */
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: Completer<Any?>): Any {
        return when (kind) {
            9 -> {
                val futureChain = target as FutureChain<Any?>
                Preconditions.check("The result can only set once!", futureChain.b == null)
                futureChain.b = completer
                "FutureChain[$futureChain]"
            }
            else -> {
                val listFuture = target as ListFuture<Any?>
                Preconditions.check("The result can only set once!", listFuture.f == null)
                listFuture.f = completer
                "ListFuture[${this}]"
            }
        }
    }

    override fun toString(): String {
        // Only kind 0 formats target, as a PaymentViewModel wrapped in the Result/Value text.
        // Other kinds fall back to the default Object string.
        return when (kind) {
            0 -> "[Result: <" + "Value: " + (target as PaymentViewModel) + ">]"
            else -> super.toString()
        }
    }

    /**
     * Success needs no handling for any kind.
     */
    override fun onSuccess(ignored: Void?) {
        when (kind) {
            26 -> return
            else -> return
        }
    }

    override fun onFailure(t: Throwable) {
        when (kind) {
            // Kind 26: the whole check runs while holding the session's lock a, and d.q() runs
            // first. Only state codes 4, 5 or 6 lead to logging and e(). A CancellationException
            // is excluded, so a cancelled open leaves the session untouched.
            26 -> {
                val captureSession = target as CaptureSession
                synchronized(captureSession.a) {
                    captureSession.d.q()
                    val stateCode = w.t_2.i(captureSession.j)
                    if ((stateCode == 4 || stateCode == 5 || stateCode == 6) && t !is CancellationException) {
                        Logger.error(
                            "CaptureSession",
                            "Opening session with fail " + w.t_2.k(captureSession.j),
                            t
                        )
                        captureSession.e()
                    }
                }
            }
            else -> {
                // Under the holder's lock a, b() runs on every record in j, and then j is cleared.
                // A later failure on the same holder therefore finds null and skips the loop.
                val captureHolder = target as w.f1_2
                synchronized(captureHolder.a) {
                    val records = captureHolder.j
                    if (records != null) {
                        for (record in records) {
                            record.b()
                        }
                        captureHolder.j = null
                    }
                }
                // Runs after the holder's lock is released. The holder is then passed to b.h and
                // removed from b.g while b.d is held.
                captureHolder.t.w()
                val message = captureHolder.b
                message.h(captureHolder)
                synchronized(message.d) {
                    @Suppress("UNCHECKED_CAST")
                    (message.g as LinkedHashSet<Any?>).remove(captureHolder)
                }
                return
            }
        }
    }

    /**
     * Target must be the kind-4 request vector. Continuations for the first c entries are copied
     * into an array before any is cancelled. This fixes the set being cancelled even if
     * cancellation changes the vector. Entries left afterwards are reported to n1.a_2.c.
     */
    fun cancelRequests(cancellation: CancellationException) {
        @Suppress("UNCHECKED_CAST")
        val nodeList = target as MutableVector<Request>
        val count = nodeList.c
        // Slots below c are read with !!, so the vector must hold no null entries within its
        // count.
        val requests = Array(count) { nodeList.a[it]!!.b }
        for (i in 0 until count) {
            requests[i].cancel(cancellation)
        }
        if (nodeList.c == 0) {
            return
        }
        n1.a_2.c("uncancelled requests present")
    }

    /**
     * Resumes every stored continuation with Unit in vector order, then calls h() on the vector.
     * The loop bound is read once, so entries added while resuming are not resumed by this call.
     */
    fun resumeAll() {
        @Suppress("UNCHECKED_CAST")
        val nodeList = target as MutableVector<Request>
        for (i in 0 until nodeList.c) {
            nodeList.a[i]!!.b.resumeWith(Result.success(Unit))
        }
        nodeList.h()
    }

    /**
     * Remaps paths the app doesn't handle: the login page and the listed paths go to the
     * home tab, checkout paths go to the cart tab.
     */
    fun redirectUri(uri: URI): URI {
        // Lowercasing the path makes the login match case-insensitive. For example,
        // "/CustomerAccount/Login" and "/shop/customeraccount/login/x" both become home-tab links,
        // because contains matches anywhere in the path.
        val lowerPath = uri.path.lowercase()

        val loginPath = "/customeraccount/login".lowercase()
        if (lowerPath.contains(loginPath)) return buildAppLink(
            uri,
            Tab.HOME
        )

        // Entries are matched against the lowercased path, so an entry containing uppercase
        // letters never matches. The first entry found returns at once.
        LogoutPaths.paths.forEach {
            if (lowerPath.contains(it)) {
                return buildAppLink(uri, Tab.HOME)
            }
        }

        // Checkout uses startsWith, unlike the contains checks above. "/checkout/step2" goes to
        // the cart tab, while "/de/checkout" is returned unchanged.
        return if (lowerPath.startsWith("/checkout")) buildAppLink(
            uri,
            Tab.CART
        ) else uri
    }

    /**
     * Target must be an ErrorLogger. The remap is reported with the original URI text before the
     * path is replaced by the tab's path, so every remapped link produces one report.
     */
    fun buildAppLink(uri: URI, newPath: Tab): URI {
        (target as ErrorLogger).report(RemappedAppLinkError(), uri.toString())
        return uri.withPath(newPath.path)
    }

    /**
     * Target must be the WebView settings boundary; the mode value is passed through unchecked.
     */
    fun applyForceDark(forceDarkMode: Int) {
        (target as WebSettingsBoundaryInterface).setForceDark(forceDarkMode)
    }

    /**
     * Suspends while GetAvatarQuery executes on the stored client. A null at any step of data,
     * viewer, user or avatar makes the result null rather than throwing.
     */
    suspend fun loadSuspended(): Avatar? {
        val apolloClient = target as ApolloClient
        val response = ApolloCall(apolloClient, GetAvatarQuery()).execute()
        return response.data?.viewer?.user?.avatar?.run {
            Avatar(
                relativeUrl = relativeUrl,
                backgroundColorHexCode = backgroundColorHexCode
            )
        }
    }

    /**
     * Target must be the kind-28 history keyed by pointer id; this call both reads and updates it.
     * Each pointer's change pairs its current values with the values last stored for its id.
     */
    fun produce(pointerInputEvent: PointerInputEvent, positionCalculator: PositionCalculator): InternalPointerEvent {
        @Suppress("UNCHECKED_CAST")
        val previousData = target as LongSparseArray<PointerInputData>
        val pointers = pointerInputEvent.b
        val changes = LongSparseArray<PointerInputChange>(pointers.size)
        for (i in 0 until pointers.size) {
            val pointer = pointers[i]
            val id = pointer.a
            val previous = previousData.b(id)
            val previousTime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer with no history reports its current time and position as previous, with
            // previousDown false. For example, id 3 down at time 100 for the first time gets
            // previousTime 100 and previousDown false.
            if (previous == null) {
                previousTime = pointer.b
                previousPosition = pointer.d
                previousDown = false
            } else {
                previousTime = previous.a
                previousDown = previous.c
                // Stored positions are passed through positionCalculator.E before use.
                previousPosition = positionCalculator.E(previous.b)
            }
            val pointerId = pointer.a
            changes.g(
                pointerId,
                PointerInputChange(
                    pointerId, pointer.b, pointer.d, pointer.e, pointer.f, previousTime,
                    previousPosition, previousDown, pointer.g, pointer.i, pointer.j, pointer.k
                )
            )
            val down = pointer.e
            // Only pointers that are down are kept. Continuing the example, id 3 is stored as
            // (100, c, true). If the next event for id 3 is up at time 116, it reports
            // previousTime 100 and previousDown true, and its history is removed.
            if (down) {
                previousData.g(id, PointerInputData(pointer.b, pointer.c, down))
            } else {
                previousData.h(id)
            }
        }
        return InternalPointerEvent(changes, pointerInputEvent)
    }

    /**
     * Kind 14 handles toolbar menus; every other kind treats target as a BottomNavigationView.
     * Kind 14 returns false when the ActionMenuView's E0 is null.
     */
    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        return when (kind) {
            14 -> {
                var handled = false

                val actionMenuView = target as ActionMenuView

                // E0 is expected to be an ApqCache whose own target is the Toolbar.
                actionMenuView.E0?.let { thiz ->
                    val postData = thiz as ApqCache
                    val toolbar = postData.target as Toolbar
                    // MenuProviders in K0.c are asked in order and the first to return true wins.
                    // M0's click listener is tried only if none of them handles the item.
                    for (listener in toolbar.K0.c) {
                        if ((listener as MenuProvider).onMenuItemSelected(item)) {
                            handled = true
                            break
                        }
                    }

                    if (!handled) {
                        handled = toolbar.M0?.onMenuItemClick(item) ?: false
                    }
                }
                handled
            }
            else -> {
                val metadata = target as BottomNavigationView
                val listener = metadata.f

                // Selecting the item that is already selected counts as a reselection. It is
                // handled, and true is returned, only when f is set.
                if (listener != null && item.itemId == metadata.selectedItemId) {
                    val fragment = ((listener as ShopFragmentCallbacks).fragment)
                    val shopViewModel = fragment.shopViewModel

                    // Exactly one Tab must match the item id; otherwise single throws.
                    val tab = Tab.entries.single { it.menuItemId == item.itemId }
                    // The launched work runs later in the view model's scope. The true result does
                    // not wait for it.
                    shopViewModel.viewModelScope.launch { shopViewModel.onTabReselected(tab) }
                    return true
                }

                val fallbackListener = metadata.e

                // Without e, a new selection launches nothing.
                if (fallbackListener != null) {
                    val fragment = ((fallbackListener as ShopFragmentCallbacks).fragment)
                    val shopViewModel = fragment.shopViewModel

                    val tab = Tab.entries.single { it.menuItemId == item.itemId }
                    shopViewModel.viewModelScope.launch { shopViewModel.selectTabAndFetchAuthState(tab) }
                }

                // Returns false even after launching the tab change. The launched coroutine may
                // still be running when this returns.
                return false
            }
        }
    }

    companion object {
        @JvmStatic
        fun isPointInView(
            topView: View,
            touchX: Float,
            touchY: Float,
            location: IntArray
        ): Boolean {
            // Overwrites location with the view's window coordinates, so touch coordinates must
            // also be window-relative. Both bounds are inclusive. For example, a 100x50 view at
            // (10, 20) contains (110, 70) but not (110.5, 70).
            topView.getLocationInWindow(location)
            val viewX = location[0]
            val viewY = location[1]
            val viewWidth = topView.width
            val viewHeight = topView.height
            return if (touchX < viewX || touchX > viewX + viewWidth ||
                touchY < viewY || touchY > viewY + viewHeight
            ) {
                false
            } else {
                true
            }
        }

        /**
         * Parses SVG path data into path nodes. The numbers of each command are collected in
         * the float buffer held by [e]'s target, which grows as needed.
         */
        @JvmStatic
        fun parsePathData(e: CookieStore, pathData: String): ArrayList<Any> {
            // The float buffer in e.target must already be a FloatArray with at least one slot,
            // since the first value is written before any growth.
            val pathNodes = ArrayList<Any>()
            var end = pathData.length
            var start = 0

            // Trim leading and trailing whitespace
            while (start < end && pathData[start] <= ' ') start++
            while (end > start && pathData[end - 1] <= ' ') end--

            var count = 0
            // Each pass reads one command letter and its numbers, then emits nodes.
            while (start < end) {
                var index = start
                var command = '\u0000'
                // Find the next command letter; 'e' belongs to a number's exponent
                while (true) {
                    index = start + 1
                    command = pathData[start]
                    // ORing with 0x20 lowercases ASCII letters. The product is zero or negative
                    // only for codes from 'a' to 'z'. For example, 'L' (0x4C) becomes 'l' (108),
                    // and (108-122)*(108-97) = -154 makes it a command. A digit like '5' (53)
                    // gives (-69)*(-44) > 0.
                    val lower = command.code or 0x20
                    if ((lower - 'z'.code) * (lower - 'a'.code) <= 0 && lower != 'e'.code) {
                        break
                    }
                    // Reaching the end without a letter drops any trailing numbers. Index is then
                    // at end, so the outer loop stops.
                    if (index >= end) {
                        command = '\u0000'
                        break
                    }
                    start = index
                }
                if (command != '\u0000') {
                    val lower = command.code or 0x20
                    // Close takes no arguments, so no numbers are read for z or Z.
                    if (lower != 'z'.code) {
                        while (index < end && pathData[index] <= ' ') index++
                        val isArc = lower == 'a'.code
                        // Count restarts for each command, so data holds only this command's
                        // numbers.
                        count = 0
                        do {
                            // The arc flags (arguments 3 and 4) are read as single characters
                            val packed = if (isArc && 3 <= count && count < 5) {
                                // The packed result is split below. The high 32 bits are the index
                                // after the number and the low 32 bits are the float's bits. A NaN
                                // value means no number was read and ends the argument loop.
                                p3.b_2.c(index, pathData, Math.min(index + 1, end))
                            } else {
                                p3.b_2.c(index, pathData, end)
                            }
                            index = (packed ushr 32).toInt()
                            val value = Float.fromBits((packed and 0xffffffffL).toInt())
                            if (!value.isNaN()) {
                                val buffer = e.target as FloatArray
                                val next = count + 1
                                buffer[count] = value
                                // The buffer doubles as soon as the slot just written was its
                                // last. For example, at size 4 the fourth value at index 3 makes
                                // next 4, and the array grows to 8. There is always room for the
                                // next write, and e.target then holds the larger array.
                                if (next >= buffer.size) {
                                    val grown = FloatArray(next * 2)
                                    e.target = grown
                                    System.arraycopy(buffer, 0, grown, 0, buffer.size)
                                }
                                count = next
                            }
                            // Whitespace and commas are both accepted as separators between
                            // numbers.
                            while (index < end && (pathData[index] <= ' ' || pathData[index] == ',')) index++
                        } while (index < end && !value.isNaN())
                    }
                    val data = e.target as FloatArray
                    // Only complete argument groups become nodes; leftover values are ignored. For
                    // example, 'L' with 5 numbers gives p = 0 and 2, so two LineTo nodes, and the
                    // fifth number is dropped. A letter without a branch, such as 'b' or 'X',
                    // throws IllegalArgumentException.
                    when (command) {
                        'A' -> {
                            // Arc flags are true for any non-zero value.
                            for (p in 0..(count - 7) step 7) {
                                pathNodes.add(
                                    ArcTo(
                                        data[p], data[p + 1], data[p + 2],
                                        data[p + 3].compareTo(0.0f) != 0, data[p + 4].compareTo(0.0f) != 0,
                                        data[p + 5], data[p + 6]
                                    )
                                )
                            }
                        }
                        'C' -> {
                            for (p in 0..(count - 6) step 6) {
                                pathNodes.add(CurveTo(data[p], data[p + 1], data[p + 2], data[p + 3], data[p + 4], data[p + 5]))
                            }
                        }
                        'H' -> {
                            for (p in 0..(count - 1)) {
                                pathNodes.add(HorizontalTo(data[p]))
                            }
                        }
                        'L' -> {
                            for (p in 0..(count - 2) step 2) {
                                pathNodes.add(LineTo(data[p], data[p + 1]))
                            }
                        }
                        'M' -> {
                            // A single pair gives last = 0, which emits only the MoveTo; the empty
                            // range 2..0 adds no lines.
                            val last = count - 2
                            if (last >= 0) {
                                pathNodes.add(MoveTo(data[0], data[1]))
                                // Further coordinate pairs are implicit line commands
                                for (p in 2..last step 2) {
                                    pathNodes.add(LineTo(data[p], data[p + 1]))
                                }
                            }
                        }
                        'Q' -> {
                            for (p in 0..(count - 4) step 4) {
                                pathNodes.add(QuadTo(data[p], data[p + 1], data[p + 2], data[p + 3]))
                            }
                        }
                        'S' -> {
                            for (p in 0..(count - 4) step 4) {
                                pathNodes.add(ReflectiveCurveTo(data[p], data[p + 1], data[p + 2], data[p + 3]))
                            }
                        }
                        'T' -> {
                            for (p in 0..(count - 2) step 2) {
                                pathNodes.add(ReflectiveQuadTo(data[p], data[p + 1]))
                            }
                        }
                        'V' -> {
                            for (p in 0..(count - 1)) {
                                pathNodes.add(VerticalTo(data[p]))
                            }
                        }
                        'Z', 'z' -> {
                            pathNodes.add(Close)
                        }
                        'a' -> {
                            for (p in 0..(count - 7) step 7) {
                                pathNodes.add(
                                    RelativeArcTo(
                                        data[p], data[p + 1], data[p + 2],
                                        data[p + 3].compareTo(0.0f) != 0, data[p + 4].compareTo(0.0f) != 0,
                                        data[p + 5], data[p + 6]
                                    )
                                )
                            }
                        }
                        'c' -> {
                            for (p in 0..(count - 6) step 6) {
                                pathNodes.add(RelativeCurveTo(data[p], data[p + 1], data[p + 2], data[p + 3], data[p + 4], data[p + 5]))
                            }
                        }
                        'h' -> {
                            for (p in 0..(count - 1)) {
                                pathNodes.add(RelativeHorizontalTo(data[p]))
                            }
                        }
                        'l' -> {
                            for (p in 0..(count - 2) step 2) {
                                pathNodes.add(RelativeLineTo(data[p], data[p + 1]))
                            }
                        }
                        'm' -> {
                            val last = count - 2
                            if (last >= 0) {
                                pathNodes.add(RelativeMoveTo(data[0], data[1]))
                                // Further coordinate pairs are implicit line commands
                                for (p in 2..last step 2) {
                                    pathNodes.add(RelativeLineTo(data[p], data[p + 1]))
                                }
                            }
                        }
                        'q' -> {
                            for (p in 0..(count - 4) step 4) {
                                pathNodes.add(RelativeQuadTo(data[p], data[p + 1], data[p + 2], data[p + 3]))
                            }
                        }
                        's' -> {
                            for (p in 0..(count - 4) step 4) {
                                pathNodes.add(RelativeReflectiveCurveTo(data[p], data[p + 1], data[p + 2], data[p + 3]))
                            }
                        }
                        't' -> {
                            for (p in 0..(count - 2) step 2) {
                                pathNodes.add(RelativeReflectiveQuadTo(data[p], data[p + 1]))
                            }
                        }
                        'v' -> {
                            for (p in 0..(count - 1)) {
                                pathNodes.add(RelativeVerticalTo(data[p]))
                            }
                        }
                        else -> throw IllegalArgumentException("Unknown command for: $command")
                    }
                    // The next command search starts just past the consumed numbers. For z, it
                    // starts just past the letter.
                    start = index
                } else {
                    start = index
                }
            }
            // Nodes are returned in the order the commands appear in the data.
            return pathNodes
        }
    }

    /**
     * the type of the class to help us find out the cast of [target]
     */
    @JvmField
    val kind: Int

    /**
     * Mutable so that parsePathData can swap in a grown buffer. Its runtime type must match
     * whatever methods the kind is used with.
     */
    @JvmField
    var target: Any? = null
}
