/*
 * One class plays many unrelated roles. Each constructor stores a fixed kind number in a and puts
 * its collaborators into the untyped slots b, c, d and e. Each method casts those slots back to
 * the types that one constructor stored, so a method must only be called on an instance built by
 * the matching constructor. Roles include a call dispatcher with ready and running queues and
 * total and per-host limits, SystemIdInfo reads and writes on a WorkDatabase, an ActionMode
 * callback adapter with cached wrappers, a regex match cursor, ViewPager2 page actions, a fling
 * velocity calculator and pointer event dispatch through a filter. Some slots are filled only on
 * first use, such as the dispatcher's executor in n(), the velocity vector in t() and the list in
 * q().
 */
package i9

import app.ui.internal.u_2
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.autofill.AutofillId
import android.view.autofill.AutofillManager
import android.webkit.WebStorage
import androidx.viewpager2.widget.ViewPager2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import app.callbacks.v_2
import viewtraversal.u0_2
import app.lambda.g1_2
import d4.x_2
import e1.w0_2
import e5.w_2
import app.animation.v0_2
import java.io.IOException
import java.io.InterruptedIOException
import java.lang.ref.WeakReference
import java.net.Socket
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.regex.Matcher
import app.delegate.g0_2
import l6.z_2
import nr.h0_2
import nr.i0_2
import o.a0_2
import app.util.ia_2
import app.util.kd_2
import app.util.u1_2
import app.core4.y8_2
import w.e0_2
import w3.s_2
import w3.y_2
import wq.t_2

@Suppress("UNCHECKED_CAST")
class i_2 : c3.g_2,
    le.j_2,
    n.a_2,
    h0_2,
    de.a_2 {

    /**
     * Kind number fixed by the constructor. Only toString reads it, so every other method depends
     * on the caller having the right kind of instance.
     */
    @JvmField
    val a: Int

    /**
     * Slots b to e hold whatever the chosen constructor put there. For kind 20, c is the ready
     * queue, d the running async queue, e the running sync queue, and b the executor once n() has
     * made it.
     */
    @JvmField
    var c: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var e: Any? = null

    @JvmField
    var b: Any? = null

    /**
     * Kind 4: the g9.a_2 instances for indices 0, 1 and 2 go to b, c and e, and the g9.h_2 goes to
     * d, all built from the application context.
     */
    constructor(context: Context, config: qn.b_2) {
        a = 4
        val applicationContext = context.applicationContext
        val adapter0 = g9.a_2(applicationContext, config, 0)
        val applicationContext1 = context.applicationContext
        val adapter1 = g9.a_2(applicationContext1, config, 1)
        val applicationContext2 = context.applicationContext
        val handler = g9.h_2(applicationContext2, config)
        val applicationContext3 = context.applicationContext
        val adapter2 = g9.a_2(applicationContext3, config, 2)
        b = adapter0
        c = adapter1
        d = handler
        e = adapter2
    }

    /**
     * Kind 12: c and d come from the remote config values for the excluded query params and
     * excluded paths, with "," passed as the delimiter.
     */
    constructor(remoteConfig: am.d_2, portalController: cc.c_2) {
        a = 12
        b = portalController
        c = vo.n_2.i0(rp.l.P(remoteConfig.b("app_link_excluded_query_params"), arrayOf(",")))
        d = vo.n_2.i0(rp.l.P(remoteConfig.b("app_link_excluded_paths"), arrayOf(",")))
        e = ia_2.d(m7.j_2(27, this))
    }

    /**
     * Kind 2: the portal controller, cache cleaner, preferences and consent storage that v() uses.
     */
    constructor(
        portalController: cc.c_2,
        cacheCleaner: j9.f_2,
        sharedPreferences: SharedPreferences,
        cookieConsentStorage: jb.e_2,
    ) {
        a = 2
        b = portalController
        c = cacheCleaner
        d = sharedPreferences
        e = cookieConsentStorage
    }

    /**
     * Kind 8: e is the single le.d_2 task. c() schedules it and h() passes that same object to the
     * executor's remove.
     */
    constructor(
        limit: Int,
        systemInfoProvider: af.n_2,
        configuration: fe.g_2,
        contextProvider: ie.a_2,
        featureName: String,
        uploadExecutor: ScheduledThreadPoolExecutor,
        dataUploader: le.e_2,
        networkInfoProvider: qe.c_2,
        storage: re.h_2,
        internalLogger: yd.c_2,
    ) {
        a = 8
        b = featureName
        c = uploadExecutor
        d = internalLogger
        e = le.d_2(
            limit,
            systemInfoProvider,
            configuration,
            contextProvider,
            featureName,
            uploadExecutor,
            dataUploader,
            networkInfoProvider,
            storage,
            internalLogger,
        )
    }

    /**
     * Kind 16: f() and m() submit their tasks to b and log through c. The two stores are kept in d
     * and e.
     */
    constructor(executorService: kf.a_2, internalLogger: yd.c_2, primaryStore: se.c_2, secondaryStore: se.c_2) {
        a = 16
        b = executorService
        c = internalLogger
        d = primaryStore
        e = secondaryStore
    }

    /**
     * Kind 0: b is the database, c the object that u() writes through, and d and e are two h_2
     * instances built with selectors 0 and 1.
     */
    constructor(database: WorkDatabase_Impl) {
        a = 0
        b = database
        c = b_2(database, 2)
        d = h_2(database, 0)
        e = h_2(database, 1)
    }

    /**
     * Only 11 and 20 fill any slots; any other value leaves b to e null. For 20, b stays null
     * until n() builds the executor.
     */
    constructor(value: Int) {
        a = value
        when (value) {
            11 -> {
                b = e1.e_2(0)
                c = SparseArray<Any>()
                d = e1.q_2(null)
                e = e1.e_2(0)
            }
            20 -> {
                c = ArrayDeque<ar.l>()
                d = ArrayDeque<ar.l>()
                e = ArrayDeque<ar.o_2>()
            }
            else -> {}
        }
    }

    /**
     * Kind 13: e() returns d and j() returns e, and both were built around this instance. cancel()
     * closes the socket.
     */
    @Throws(IOException::class)
    constructor(socket: Socket) {
        a = 13
        b = socket
        c = AtomicInteger()
        d = or.e_2(this)
        e = or.d_2(this)
    }

    /**
     * Kind 1: the constructor throws when no AutofillManager is available or the view has no
     * AutofillId, so a built instance always has both.
     */
    constructor(view: x_2, autofillTree: c3.j_2) {
        a = 1
        b = view
        c = autofillTree
        val systemService = view.context.getSystemService(AutofillManager::class.java)
            ?: throw IllegalStateException("Autofill service could not be located.")
        d = systemService
        // 1 is View.IMPORTANT_FOR_AUTOFILL_YES.
        view.importantForAutofill = 1
        val autofillId: AutofillId = view.autofillId ?: throw a2.p_2.n("Required value was null.")
        e = autofillId
    }

    /**
     * Kind 14: e starts empty, and b() appends query parameters to it.
     */
    constructor(endpoint: kq.a_2) {
        a = 14
        d = ""
        e = ""
        b = endpoint
        c = endpoint.e().a()
    }

    /**
     * Kind 19: c is the dispatch state. It starts as Unknown, and z() sets it to NotDispatching.
     */
    constructor(filter: y_2) {
        a = 19
        e = filter
        c = w3.x_2.Unknown
    }

    /**
     * Kind 18: the context is held only weakly, and the latch opens after a single countDown.
     */
    constructor(context: Context) {
        a = 18
        b = WeakReference(context)
        c = AtomicReference<Any?>()
        d = CountDownLatch(1)
    }

    constructor(
        cameraRepository: g0_2,
        cameraCoordinator: b0.a_2,
        useCaseConfigFactory: e0_2,
        streamSpecsCalculator: e2.k,
    ) {
        a = 3
        b = cameraRepository
        c = cameraCoordinator
        d = useCaseConfigFactory
        e = streamSpecsCalculator
    }

    /**
     * Kind 5: d stays null until t() first creates the velocity vector.
     */
    constructor(flingSpec: sm.c_2) {
        a = 5
        b = flingSpec
    }

    /**
     * Kind 10: d collects the mode wrappers made by p(), and e maps each framework menu to its
     * wrapper.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        a = 10
        c = context
        b = callback
        d = ArrayList<n.f_2?>()
        e = w0_2<Menu, Menu>(0)
    }

    /**
     * Kind 15: one regex match. b is a matcher positioned on a found match, and c is the input it
     * searched.
     */
    constructor(matcher: Matcher, input: CharSequence) {
        a = 15
        b = matcher
        c = input
        d = r2.k(1, this)
    }

    constructor(owner: jp.a_2, holder: b3.q_2, provider: w_2, observer: u2.d_2) {
        a = 6
        b = owner
        c = holder
        d = provider
        e = observer
    }

    /**
     * Kind 7: y() locks b and uses c as the job it completes. d holds vo.n_2.e0(list), which k()
     * reads.
     */
    constructor(database: z_2, list: List<*>) {
        a = 7
        e = database
        b = jq.c_2()
        c = bq.y_2.a()
        d = vo.n_2.e0(list)
    }

    /**
     * Kind 17: b is the next-page command and c the previous-page command that A() attaches to the
     * pager.
     */
    constructor(viewPager: ViewPager2) {
        a = 17
        e = viewPager
        b = j9.f_2(this)
        c = j9.k(19, this)
    }

    /**
     * Rebuilds the pager's page actions. It first clears all four page actions, then adds only
     * those that lead to an existing page, and adds nothing when the adapter is missing or empty
     * or when v0 is false.
     */
    fun A() {
        val previousPageCommand = c as j9.k
        val nextPageCommand = b as j9.f_2
        val viewPager = e as ViewPager2
        u0_2.k(viewPager, android.R.id.accessibilityActionPageLeft)
        u0_2.g(viewPager, 0)
        u0_2.k(viewPager, android.R.id.accessibilityActionPageRight)
        u0_2.g(viewPager, 0)
        u0_2.k(viewPager, android.R.id.accessibilityActionPageUp)
        u0_2.g(viewPager, 0)
        u0_2.k(viewPager, android.R.id.accessibilityActionPageDown)
        u0_2.g(viewPager, 0)
        if (viewPager.adapter != null) {
            val itemCount = viewPager.adapter!!.a()
            if (itemCount != 0 && viewPager.v0) {
                if (viewPager.orientation == 0) {
                    // In right-to-left layouts the horizontal page actions are swapped
                    val isRtl = viewPager.g.C() == 1
                    val nextAction = if (isRtl) {
                        android.R.id.accessibilityActionPageLeft
                    } else {
                        android.R.id.accessibilityActionPageRight
                    }
                    val previousAction = if (isRtl) {
                        android.R.id.accessibilityActionPageRight
                    } else {
                        android.R.id.accessibilityActionPageLeft
                    }
                    // With 3 pages, page 0 gets only next, page 1 gets both, and page 2 gets only
                    // previous.
                    if (viewPager.d < itemCount - 1) {
                        u0_2.l(viewPager, c6.c_2(nextAction, null as String?), nextPageCommand)
                    }
                    if (viewPager.d > 0) {
                        u0_2.l(viewPager, c6.c_2(previousAction, null as String?), previousPageCommand)
                        return
                    }
                } else {
                    if (viewPager.d < itemCount - 1) {
                        u0_2.l(
                            viewPager,
                            c6.c_2(android.R.id.accessibilityActionPageDown, null as String?),
                            nextPageCommand,
                        )
                    }
                    if (viewPager.d > 0) {
                        u0_2.l(
                            viewPager,
                            c6.c_2(android.R.id.accessibilityActionPageUp, null as String?),
                            previousPageCommand,
                        )
                    }
                }
            }
        }
    }

    /**
     * The wrapped menu is cached per framework menu, so onCreateActionMode and onPrepareActionMode
     * in g() receive the same wrapper object.
     */
    override fun a(mode: n.b_2, menu: Menu): Boolean {
        val callback = b as ActionMode.Callback
        val wrappedMode = p(mode)
        val menus = e as w0_2<Menu, Menu>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = a0_2(c as Context, menu as o.l)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrappedMode, wrappedMenu)
    }

    /**
     * Appends one query parameter. The first one gets "?" and later ones get "&", so b("a","1")
     * then b("b","2") gives "?a=1&b=2". Names and values are appended exactly as given.
     */
    fun b(name: String, value: String) {
        val separator = if ((e as String).length == 0) "?" else "&"
        e = (e as String) + separator + name + "=" + value
    }

    /**
     * Schedules the upload task on the upload executor under the name "<featureName>: data
     * upload". h() later removes the same task.
     */
    override fun c() {
        kd_2.b(c as ScheduledThreadPoolExecutor, fe.b_2.j(b as String, ": data upload"), d as yd.c_2, e as le.d_2)
    }

    override fun cancel() {
        (b as Socket).close()
    }

    /**
     * When any change reports b(), the event goes to z() and dispatch stops. Otherwise it
     * dispatches with the layout position at 0L and, only while the state is Dispatching, calls
     * a() on every change if consumed is true. It then sets the motion event's b flag to the
     * opposite of filter.c.
     */
    fun d(event: w3.k, consumed: Boolean) {
        val filter = e as y_2
        val changes = event.a as List<*>
        val size = changes.size
        for (index in 0 until size) {
            if ((changes[index] as w3.t_2).b()) {
                z(event)
                return
            }
        }
        // The layout coordinates have to be set before events arrive; without them this throws.
        val coordinates = b as u_2? ?: throw IllegalStateException("layoutCoordinates not set")
        s_2.h(event, coordinates.N(0L), v_2(16, this, filter), false)
        if (c == w3.x_2.Dispatching) {
            if (consumed) {
                val changeCount = changes.size
                for (index in 0 until changeCount) {
                    (changes[index] as w3.t_2).a()
                }
            }
            val motionEvent = event.b
            if (motionEvent != null) {
                motionEvent.b = !filter.c
            }
        }
    }

    override fun e(): i0_2 {
        return d as or.e_2
    }

    /**
     * Runs the read on the executor under the name "dataStoreRead", with the callback and key
     * packed into a0.e_2 (selector 11).
     */
    override fun f(key: wf.a_2, callback: rm.a_2) {
        kd_2.b(b as kf.a_2, "dataStoreRead", c as yd.c_2, a0.e_2(this, callback, key, 11))
    }

    /**
     * Uses the same menu cache as a(), so both callbacks get the same wrapped menu.
     */
    override fun g(mode: n.b_2, menu: Menu): Boolean {
        val callback = b as ActionMode.Callback
        val wrappedMode = p(mode)
        val menus = e as w0_2<Menu, Menu>
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = a0_2(c as Context, menu as o.l)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrappedMode, wrappedMenu)
    }

    override fun h() {
        (c as ScheduledThreadPoolExecutor).remove(e as le.d_2)
    }

    /**
     * The mode wrapper is reused through p(), but the menu item is wrapped anew on every click.
     */
    override fun i(mode: n.b_2, item: MenuItem): Boolean {
        return (b as ActionMode.Callback).onActionItemClicked(p(mode), o.s_2(c as Context, item as u5.a_2))
    }

    override fun j(): nr.g0_2 {
        return e as or.d_2
    }

    /**
     * Uses the l6.l path only when d holds a non-empty list, and z_2.g(database, false) when it is
     * null or empty. Either result is passed to database.h.B.
     */
    suspend fun k() {
        val database = e as z_2
        val pending = d as List<*>?
        val result: l6.e_2 = if (pending != null && !pending.isEmpty()) {
            database.h().b(l6.l(database, this, null)) as l6.e_2
        } else {
            z_2.g(database, false) as l6.e_2
        }
        database.h.B(result)
    }

    override fun l(mode: n.b_2) {
        (b as ActionMode.Callback).onDestroyActionMode(p(mode))
    }

    /**
     * Runs the write on the executor under the name "dataStoreWrite", with the uuid and callback
     * packed into a0.e_2 (selector 10).
     */
    override fun m(uuid: UUID, callback: tm.b_2) {
        kd_2.b(b as kf.a_2, "dataStoreWrite", c as yd.c_2, a0.e_2(this, uuid, callback, 10))
    }

    /**
     * Builds the executor once, under the instance lock. With no core threads, an unbounded
     * maximum and a SynchronousQueue, each task gets a free or new thread immediately, and idle
     * threads end after 60 seconds.
     */
    @Synchronized
    fun n(): ExecutorService {
        if (b == null) {
            val name = xq.f_2.b + " Dispatcher"
            b = ThreadPoolExecutor(
                0,
                Int.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                SynchronousQueue<Runnable>(),
                xq.e_2(name, false),
            )
        }
        return b as ThreadPoolExecutor
    }

    /**
     * Returns the first call whose host equals host, checking running async calls before ready
     * ones, or null when none matches.
     */
    fun o(host: String): ar.l? {
        for (call in d as ArrayDeque<ar.l>) {
            if ((call.c.b.d as t_2).d == host) {
                return call
            }
        }
        for (call in c as ArrayDeque<ar.l>) {
            if ((call.c.b.d as t_2).d == host) {
                return call
            }
        }
        return null
    }

    /**
     * Finds the wrapper whose b is this exact mode instance and otherwise creates one and appends
     * it. Entries are only added here, so the same mode always maps to the same wrapper.
     */
    fun p(mode: n.b_2): n.f_2 {
        val wrappers = d as ArrayList<n.f_2?>
        val size = wrappers.size
        for (index in 0 until size) {
            val wrapper = wrappers[index]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = n.f_2(c as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Creates the rp.h_2 view of this instance once and returns the cached one afterwards.
     */
    fun q(): List<*> {
        if (e == null) {
            e = rp.h_2(this)
        }
        return e as rp.h_2
    }

    /**
     * Builds the result from the current match's start and end offsets.
     */
    fun r(): op.g_2 {
        val matcher = b as Matcher
        return y8_2.i(matcher.start(), matcher.end())
    }

    /**
     * Reads at most one SystemIdInfo row for the id's work spec and generation. It returns null
     * when no row exists, and a null workSpecId is bound through V instead of r.
     */
    fun s(id: j_2): g_2? {
        val workSpecId = id.a
        val generation = id.b
        val database: WorkDatabase = b as WorkDatabase_Impl
        val statement = z7.j_2.m(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?")
        if (workSpecId == null) {
            statement.V(1)
        } else {
            statement.r(1, workSpecId)
        }
        statement.D(2, generation.toLong())
        database.b()
        val cursor: Cursor = database.m(statement)
        var info: g_2? = null
        try {
            val workSpecIdIndex = u1_2.b(cursor, "work_spec_id")
            val generationIndex = u1_2.b(cursor, "generation")
            val systemIdIndex = u1_2.b(cursor, "system_id")
            if (cursor.moveToFirst()) {
                val storedWorkSpecId = if (!cursor.isNull(workSpecIdIndex)) cursor.getString(workSpecIdIndex) else null
                val storedGeneration = cursor.getInt(generationIndex)
                val systemId = cursor.getInt(systemIdIndex)
                info = g_2(storedWorkSpecId, storedGeneration, systemId)
            }
        } finally {
            cursor.close()
            statement.n()
        }
        return info
    }

    /**
     * For each dimension, the velocity comes from the fling info for that dimension's start
     * velocity. The elapsed fraction is the play time divided by the fling duration in ms, or 1.0
     * when the duration is 0. Example: 50,000,000 ns is 50 ms, and with a 200 ms duration the
     * fraction is 0.25 before g1.b_2.a reshapes it.
     */
    fun t(playTimeNanos: Long, initialValue: h1.q_2, initialVelocity: h1.q_2): h1.q_2 {
        // The vector is created from initialValue only on the first call. Later calls overwrite
        // and return that same object.
        if (d == null) {
            d = initialValue.c()
        }
        val velocityVector = d as h1.q_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
        val size = velocityVector.b()
        for (index in 0 until size) {
            val target = d as h1.q_2?
                ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
            val spec = b as sm.c_2
            val velocity = initialVelocity.a(index)
            val playTimeMillis = playTimeNanos / 1000000L
            val flingInfo = (spec.b as v0_2).a(velocity)
            val duration = flingInfo.c
            val progress = g1.b_2.a(if (duration > 0L) playTimeMillis.toFloat() / duration else 1.0f).b
            // The velocity is signed like flingInfo.a, scaled by progress times flingInfo.b over
            // the duration, and converted from per-ms to per-second by the factor 1000.
            target.e(index, Math.signum(flingInfo.a) * progress * flingInfo.b / duration * 1000.0f)
        }
        return d as h1.q_2?
            ?: throw UninitializedPropertyAccessException("lateinit property velocityVector has not been initialized")
    }

    override fun toString(): String {
        return when (a) {
            // Only the socket kind prints its socket; every other kind uses the default object
            // string.
            13 -> (b as Socket).toString()
            else -> super.toString()
        }
    }

    /**
     * Writes the info through c. database.o() runs only if the write returns normally, while
     * database.k() in finally runs either way.
     */
    fun u(info: g_2) {
        val database: WorkDatabase = b as WorkDatabase_Impl
        database.b()
        database.c()
        try {
            (c as b_2).o(info)
            database.o()
        } finally {
            database.k()
        }
    }

    /**
     * When the portal has a binding, this wipes all WebView web storage, passes binding.h to the
     * cache cleaner and stores binding.b.a in preferences. The consent derived from the portal is
     * saved whether or not a binding exists.
     */
    suspend fun v(portal: cc.f_2) {
        val binding = ((b as cc.c_2).a as Map<*, *>)[portal] as cc.b_2?
        if (binding != null) {
            WebStorage.getInstance().deleteAllData()
            (c as j9.f_2).m(binding.h)
            val preferences = d as SharedPreferences
            cc.e_2.b.l(preferences, cc.e_2.a[0], binding.b.a)
        }
        val storage = e as jb.e_2
        val consent = ri.i_2.b(portal)
        storage.a.a(cb.k(consent, null, 9))
    }

    /**
     * Returns the next match after this one as a new instance, or null when no further match
     * exists.
     */
    fun w(): i_2? {
        val input = c as CharSequence
        val matcher = b as Matcher
        // An empty match has to advance by one to avoid matching the same spot again
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        // A resume point past the end of the input means no more matches. A point equal to the
        // length can still find an empty match at the end.
        if (nextIndex <= input.length) {
            // A new matcher is used so the current match result stays readable.
            val nextMatcher = matcher.pattern().matcher(input)
            if (!nextMatcher.find(nextIndex)) {
                return null
            }
            return i_2(nextMatcher, input)
        }
        return null
    }

    /**
     * The state check before locking skips the lock when nothing is pending. The check repeated
     * under the lock lets a caller that waited for the lock skip k() if the state changed
     * meanwhile.
     */
    suspend fun y() {
        val job: g1_2 = c as bq.m_2
        if (g1_2.a.get(job) !is bq.w0_2) {
            return
        }
        val mutex = b as jq.c_2
        mutex.d()
        try {
            if (g1_2.a.get(job) is bq.w0_2) {
                k()
                job.Q(Unit)
            }
        } finally {
            mutex.f(null)
        }
    }

    /**
     * Finishes a dispatch pass by sending the event once more with the final flag true, but only
     * while dispatching. The state becomes NotDispatching in every case.
     */
    fun z(event: w3.k) {
        if (c == w3.x_2.Dispatching) {
            val coordinates = b as u_2? ?: throw IllegalStateException("layoutCoordinates not set")
            s_2.h(event, coordinates.N(0L), c4.a_2(27, e as y_2), true)
        }
        c = w3.x_2.NotDispatching
    }

    companion object {
        // Updates the call queues and hands every call that may now run to the executor
        @JvmStatic
        fun x(
            dispatcher: i_2,
            enqueuedCall: ar.l?,
            finishedSyncCall: ar.o_2?,
            finishedAsyncCall: ar.l?,
            mask: Int,
        ) {
            // Bits 1, 2 and 4 of mask make the function ignore enqueuedCall, finishedSyncCall and
            // finishedAsyncCall. Mask 3 keeps only finishedAsyncCall.
            val readyCall = if ((mask and 1) != 0) null else enqueuedCall
            val syncCall = if ((mask and 2) != 0) null else finishedSyncCall
            val asyncCall = if ((mask and 4) != 0) null else finishedAsyncCall
            // Shutdown is read once, before taking the lock, and the same value decides both the
            // queue handling and how the collected calls are run.
            val shutdown = (dispatcher.n() as ThreadPoolExecutor).isShutdown
            val executable: co.a_2 = synchronized(dispatcher) {
                if (syncCall != null && !(dispatcher.e as ArrayDeque<ar.o_2>).remove(syncCall)) {
                    throw IllegalStateException("Call wasn't in-flight!")
                }
                // The per-host counter is decremented before the queue check, so the host slot is
                // freed even when the call is missing from the running queue.
                if (asyncCall != null) {
                    asyncCall.b.decrementAndGet()
                    if (!(dispatcher.d as ArrayDeque<ar.l>).remove(asyncCall)) {
                        throw IllegalStateException("Call wasn't in-flight!")
                    }
                }
                // A new call joins the ready queue. Unless its flag c is set, it takes over the
                // per-host counter of another call to the same host, so all calls to one host
                // count against a single limit. The search can return the new call itself, which
                // leaves its counter as it was.
                if (readyCall != null) {
                    (dispatcher.c as ArrayDeque<ar.l>).add(readyCall)
                    val realCall = readyCall.c
                    if (!realCall.c) {
                        // Share the per-host counter with a call to the same host
                        val existingCall = dispatcher.o((realCall.b.d as t_2).d)
                        if (existingCall != null) {
                            readyCall.b = existingCall.b
                        }
                    }
                }
                if ((syncCall != null || asyncCall != null) &&
                    (shutdown || (dispatcher.d as ArrayDeque<ar.l>).isEmpty())
                ) {
                    (dispatcher.e as ArrayDeque<ar.o_2>).isEmpty()
                }
                // Promotion stops once 64 async calls are running. A ready call whose host already
                // has 5 running is skipped but stays queued. Example: with 64 running, nothing
                // moves.
                if (!shutdown) {
                    val list = ArrayList<ar.l>()
                    val iterator = (dispatcher.c as ArrayDeque<ar.l>).iterator()
                    while (iterator.hasNext()) {
                        val call = iterator.next()
                        if ((dispatcher.d as ArrayDeque<ar.l>).size >= 64) {
                            break
                        }
                        if (call.b.get() < 5) {
                            iterator.remove()
                            call.b.incrementAndGet()
                            list.add(call)
                            (dispatcher.d as ArrayDeque<ar.l>).add(call)
                        }
                    }
                    co.a_2(list)
                } else {
                    val list = vo.n_2.e0(dispatcher.c as ArrayDeque<ar.l>)
                    (dispatcher.c as ArrayDeque<ar.l>).clear()
                    co.a_2(list)
                }
            }
            // The collected calls are started or failed outside the lock, so their callbacks never
            // run while the dispatcher is locked.
            val size = executable.a.size
            for (index in 0 until size) {
                val call = executable.a[index] as ar.l
                // After shutdown, each drained call fails with "executor rejected" and no cause.
                if (shutdown) {
                    val exception = InterruptedIOException("executor rejected")
                    exception.initCause(null)
                    val realCall = call.c
                    realCall.j(exception)
                    call.a.r(realCall, exception)
                } else {
                    val service = dispatcher.n()
                    val realCall = call.c
                    var submitted = false
                    try {
                        (service as ThreadPoolExecutor).execute(call)
                        submitted = true
                    } catch (rejected: RejectedExecutionException) {
                        val exception = InterruptedIOException("executor rejected")
                        exception.initCause(rejected)
                        val rejectedCall = call.c
                        rejectedCall.j(exception)
                        call.a.r(rejectedCall, exception)
                    } finally {
                        // A call that could not be submitted is passed back as a finished async
                        // call (mask 3). That frees its host slot and running place and runs
                        // promotion again.
                        if (!submitted) {
                            x(realCall.a.a, null, null, call, 3)
                        }
                    }
                }
            }
        }
    }
}
