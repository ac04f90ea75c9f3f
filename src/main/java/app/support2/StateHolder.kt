/*
 * Bundles many unrelated roles into one object whose four untyped fields (primary, secondary,
 * tertiary, quaternary) take a different meaning in each role, fixed by the constructor that built
 * the instance. Each method casts the fields to the types its role expects, so it works only on an
 * instance built for that role. The roles are fragment bookkeeping, a locked ViewModel store,
 * per-component animation vectors, registries that reject a conflicting second registration, a
 * primitive-set builder and a tag-parameter builder, a crash-handler install and restore pair, and
 * permission checks cached in fields. Some roles depend on call order: g must run before b, and
 * addPrimitive only works while secondary still holds its map.
 */
package app.support2

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager

import androidx.lifecycle.i1_2
import androidx.lifecycle.k1_2
import androidx.lifecycle.m1_2
import androidx.lifecycle.n1_2
import androidx.lifecycle.o1_2

import ch.jalnomex.app.shared.portal.PortalRepository

import e1.w0_2

import eq.x0_2

import app.animation2.f2_2

import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

import app.util.ig_2
import app.util.t0_2

import app.core4.i0_2
import app.core4.r6_2

import w6.p0_2
import w6.s0_2
import w6.v0_2

import xk.e1_2
import xk.q1_2
import xk.y0_2

class StateHolder : f2_2, ae.a_2 {
    /**
     * The field meanings vary by role. For example, secondary is the active-fragment map for
     * makeActive, a cached Boolean for hasWakeLockPermission, and the lazily allocated output
     * vector for k.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    @JvmField
    var quaternary: Any? = null

    companion object {
        @JvmField
        var instance: StateHolder? = null

        /**
         * Synchronized, so callers that race on the first call all get the same instance.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): StateHolder {
            if (instance == null) {
                // Variant 0 falls into the else branch of the Int constructor, leaving primary,
                // secondary and tertiary null and putting an empty ArrayDeque in quaternary.
                instance = StateHolder(0)
            }
            return instance!!
        }

        /**
         * Reads string settings from the config held in primary and returns one of three cd
         * results. A match in the blocked list gives cd.c_2.a. Otherwise, when xh.g_2.i of
         * min_app_version is at least 0, the result is cd.d_2.a if the max value is positive or
         * the current day is within six days after referenceEpochDay, and cd.e_2.a if not.
         * Example: with a reference day of 100 and a max value of 0, day 106 gives d_2 and day 107
         * gives e_2.
         */
        @JvmStatic
        fun checkAppVersionBlocked(holder: StateHolder, referenceEpochDay: Long): cd.f_2 {
            val result = cd.d_2.a
            val config = holder.primary as am.d_2
            try {
                val blockedVersionsString = config.b("blocked_app_versions")
                var blocked = false
                // A blank setting means no blocked list. Only the whole string is trimmed, so each
                // comma-separated entry reaches xh.g_2.i with its surrounding spaces intact.
                if (blockedVersionsString.trim().isNotEmpty()) {
                    blocked = blockedVersionsString.split(",").any {
                        xh.g_2.i(it) == 0
                    }
                }
                // When min_app_version gives a negative value, control falls through to return
                // cd.c_2.a.
                if (!blocked && xh.g_2.i(config.b("min_app_version")) >= 0) {
                    val maxVersionString = config.b("max_update_info_app_version")
                    val maxVersion = xh.g_2.i(maxVersionString)
                    if (maxVersion > 0 || ak.f_2.m().toEpochDay() <= referenceEpochDay + 6) {
                        return result
                    }
                    return cd.e_2.a
                }
            } catch (e: NumberFormatException) {
                // A malformed number is reported through the jc.c_2 held in secondary, and the
                // method then returns the same result as the pass case.
                jc.c_2.d(holder.secondary as jc.c_2, e, null, null, 14)
                return result
            }
            return cd.c_2.a
        }
    }

    constructor()

    /**
     * ViewModel-store role: primary is the store map, secondary is the factory, tertiary holds the
     * default extras, and quaternary is a fresh e7.c_2 that getViewModel locks on.
     */
    constructor(store: o1_2, factory: k1_2, defaultExtras: c7.c_2) {
        primary = store
        secondary = factory
        tertiary = defaultExtras
        quaternary = e7.c_2()
    }

    /**
     * Codepoint-metadata role: quaternary keeps the typeface, primary keeps the flatbuffer
     * metadata list, tertiary is a root node of size 1024, and secondary receives a char array
     * filled entry by entry below.
     */
    constructor(typeface: Typeface, metadataList: t6.b_2) {
        quaternary = typeface
        primary = metadataList
        tertiary = s6.t_2(1024)
        // Length of the metadata vector stored in the flatbuffer table
        val sizeOffset = metadataList.a(6)
        val listSize: Int
        if (sizeOffset != 0) {
            // Flatbuffer vector lookup: the field offset is relative to the table start a, and the
            // int stored there is a further relative offset to the vector, which begins with its
            // length. Example: table at 40 and field offset 8 give position 48. If the int at 48
            // is 12, the vector starts at 60 and the int at 60 is the count.
            val vectorPos = sizeOffset + metadataList.a
            val vectorStart = (metadataList.d as ByteBuffer).getInt(vectorPos) + vectorPos
            listSize = (metadataList.d as ByteBuffer).getInt(vectorStart)
        } else {
            listSize = 0
        }
        secondary = CharArray(listSize * 2)
        // Reads the same field 6 vector again, so count equals listSize and the loop fills exactly
        // the array sized above.
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val vectorPos = countOffset + metadataList.a
            val vectorStart = (metadataList.d as ByteBuffer).getInt(vectorPos) + vectorPos
            count = (metadataList.d as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val metadata = s6.w_2(this, index)
            val item = metadata.b()
            val codepointOffset = item.a(4)
            // A missing codepoint field writes codepoint 0 into the entry's slot.
            Character.toChars(
                if (codepointOffset != 0) (item.d as ByteBuffer).getInt(codepointOffset + item.a) else 0,
                secondary as CharArray,
                index * 2
            )
            val lengthItem = metadata.b()
            // Field 16 of each item gives a vector length. The check below and the node insertion
            // both use that length.
            val lengthOffset = lengthItem.a(16)
            val codepointsLength: Int
            if (lengthOffset != 0) {
                val vectorPos = lengthOffset + lengthItem.a
                val vectorStart = (lengthItem.d as ByteBuffer).getInt(vectorPos) + vectorPos
                codepointsLength = (lengthItem.d as ByteBuffer).getInt(vectorStart)
            } else {
                codepointsLength = 0
            }
            t0_2.a("invalid metadata codepoint length", codepointsLength > 0)
            val rootNode = tertiary as s6.t_2
            val nodeItem = metadata.b()
            val nodeOffset = nodeItem.a(16)
            val nodeLength: Int
            if (nodeOffset != 0) {
                val vectorPos = nodeOffset + nodeItem.a
                val vectorStart = (nodeItem.d as ByteBuffer).getInt(vectorPos) + vectorPos
                nodeLength = (nodeItem.d as ByteBuffer).getInt(vectorStart)
            } else {
                nodeLength = 0
            }
            // The last argument is an inclusive end index. A length of 3 makes rootNode.a cover
            // indices 0 to 2 of this metadata entry.
            rootNode.a(metadata, 0, nodeLength - 1)
        }
    }

    /**
     * Depth-first topological sort over the predecessor map in secondary, so each node's
     * predecessors are appended to pendingStack before the node itself. visited holds only the
     * current recursion path, so meeting a node already on the path means a cycle. Example: A
     * needs B and B needs A, so visiting A reaches B, then A again, and throws. Nodes without a
     * map entry are treated as leaves.
     */
    fun visit(fragment: Any?, pendingStack: ArrayList<Any?>, visited: HashSet<Any?>) {
        // A node already emitted is skipped, so shared predecessors appear once in the output.
        if (pendingStack.contains(fragment)) return
        if (visited.contains(fragment)) {
            throw RuntimeException("This graph contains cyclic dependencies")
        }
        visited.add(fragment)
        val predecessors = (secondary as w0_2).get(fragment) as ArrayList<*>?
        if (predecessors != null) {
            val size = predecessors.size
            for (i in 0 until size) {
                visit(predecessors[i], pendingStack, visited)
            }
        }
        // Leaving the path lets a node reached again through another branch count as done rather
        // than as a cycle.
        visited.remove(fragment)
        pendingStack.add(fragment)
    }

    /**
     * Returns the model stored under key when modelClass.d accepts it, after passing it to a
     * factory that is an m1_2. Otherwise a new one is created and stored under key. The whole
     * lookup and store runs under the lock object in quaternary, so two callers cannot create and
     * store separate models for one key at the same time.
     */
    fun getViewModel(modelClass: kotlin.jvm.internal.e_2, key: String): i1_2 {
        synchronized(quaternary as e7.c_2) {
            val existing = (primary as o1_2).a[key] as i1_2?
            if (modelClass.d(existing)) {
                val factory = secondary as k1_2
                if (factory is m1_2) factory.d(existing!!)
                return existing!!
            }
            val defaultExtras = c7.f_2(tertiary as c7.c_2)
            // The new extras copy the defaults from tertiary and add the key under n1_2.b, so the
            // factory can see which key it is creating for.
            defaultExtras.a.put(n1_2.b, key)
            var viewModel: i1_2? = null
            // AbstractMethodError appears when the factory implementation does not provide the
            // called overload. The code therefore tries b with the class and extras first, then c
            // with the class converted by ig_2.b plus extras, and finally a with no extras.
            try {
                viewModel = (secondary as k1_2).b(modelClass, defaultExtras)
            } catch (ex: AbstractMethodError) {
                try {
                    viewModel = (secondary as k1_2).c(ig_2.b(modelClass), defaultExtras)
                } catch (ex2: AbstractMethodError) {
                    viewModel = (secondary as k1_2).a(ig_2.b(modelClass))
                }
            }
            // Any instance previously stored under the same key is handed to M() after it has been
            // replaced.
            val previous = (primary as o1_2).a.put(key, viewModel!!) as i1_2?
            previous?.M()
            return viewModel
        }
    }

    /**
     * The result is cached in tertiary: null means not yet checked, and
     * checkCallingOrSelfPermission returns 0 when the permission is granted. A denial is logged
     * only when the FirebaseMessaging tag is loggable at DEBUG (3). The instance's tertiary must
     * be null or a Boolean.
     */
    fun hasAccessNetworkStatePermission(context: Context): Boolean {
        if (tertiary == null) {
            tertiary = context.checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == 0
        }
        if (tertiary as Boolean == false && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.ACCESS_NETWORK_STATE this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return tertiary as Boolean
    }

    /**
     * Same scheme as the network-state check, but cached in secondary, so both permission results
     * can live on one instance without clashing.
     */
    fun hasWakeLockPermission(context: Context): Boolean {
        if (secondary == null) {
            secondary = context.checkCallingOrSelfPermission("android.permission.WAKE_LOCK") == 0
        }
        if (secondary as Boolean == false && Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Missing Permission: android.permission.WAKE_LOCK this should normally be included by the manifest merger, but may needed to be manually added to your manifest")
        }
        return secondary as Boolean
    }

    /**
     * Copies each of the registry's four maps into new HashMaps, so the register methods below add
     * entries only to this instance. The stored parsers and serializers themselves are shared with
     * the registry.
     */
    constructor (registry: sk.r_2) {
        primary = HashMap(registry.a)
        secondary = HashMap(registry.b)
        tertiary = HashMap(registry.c)
        quaternary = HashMap(registry.d)
    }

    /**
     * Computes a starting status by passing bq.y_2.y a block built from this instance. It then
     * returns a flow that begins from that status and applies a transform over sources combined
     * from tertiary and quaternary.
     */
    fun updateStatusFlow(): eq.j_2 {
        val statusBlock = androidx.lifecycle.k(this, null, 4)
        val status = bq.y_2.y(yo.i_2.a, statusBlock) as cd.f_2
        val sources = x0_2.s(tertiary as bd.c_2, quaternary as cb.n_2)
        val transform = cb.n_2(1, sources, this)
        val initial = androidx.lifecycle.k(status, null, 3)
        val flow = eq.r_2(initial, transform)
        return x0_2.j(flow)
    }

    /**
     * Reads the host URL of the current portal and collects the cookies stored for that host. It
     * keeps those whose names match the pattern and, if any survive filtering, points the request
     * at host plus the merge_cart setting with one Cookie header per cookie. The method returns
     * with no effect when there is no portal, no host or no cookie string.
     */
    suspend fun mergeCart(requestBuilder: lc.b_2) {
        val cookieStore = secondary as e2.k
        val portalRepository = this.primary as PortalRepository
        val portal = portalRepository.c.value as cc.b_2?
        var hostURL: String? = null
        if (portal != null)
            hostURL = portal.h
        if (hostURL != null) {
            val cookieString = (cookieStore.a as CookieManager).getCookie(hostURL) ?: return
            val cookies = cookieString.split(";")
            val filteredCookies: MutableList<String> = mutableListOf()
            cookies.forEach {
                // In the regex, '.' matches any single character and '|' separates alternatives.
                // matches() needs the whole name to fit, so "xplistsc" matches but "a.plistsc"
                // does not.
                val pattern = Pattern.compile(".plistsc|.plistsl|.plistpc")
                // The cookie name is the text before the first '=', trimmed of the space that
                // follows each ';' separator.
                val cookieName = (vo.n_2.A(it.split("=")) as String).trim()
                val matcher = pattern.matcher(cookieName)
                if (matcher.matches())
                    filteredCookies.add(it)
            }
            val validCookies = filteredCookies
                .filterNot { rp.l.D(rp.l.S(it, "=")) }
                .map { it.trim() }.takeIf { it.isNotEmpty() }
            if (validCookies != null) {
                val cartUrl = hostURL + (this.tertiary as am.d_2).b("merge_cart")
                requestBuilder.X(cartUrl)
                validCookies.forEach {
                    requestBuilder.k("Cookie", it)
                }
                // The three names go to cookieStore.H only after their values have been copied
                // into the request headers.
                cookieStore.H(hostURL, ".plistsc")
                cookieStore.H(hostURL, ".plistsl")
                cookieStore.H(hostURL, ".plistpc")
                bq.y_2.E(iq.d_2.c, a7.o_2(this, requestBuilder, null, 2))
            }
        }
    }

    /**
     * Adds the manager under its fragment's who key unless a non-null manager is already there, so
     * repeat calls do nothing. A null value left by makeInactive does not block re-adding. The log
     * is written only at verbose level (2).
     */
    fun makeActive(stateManager: v0_2) {
        val fragment = stateManager.c
        val who = fragment.e
        if ((secondary as HashMap<String, v0_2?>)[who] != null) {
            return
        }
        (secondary as HashMap<String, v0_2?>)[fragment.e] = stateManager
        if (p0_2.M(2)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    fun makeInactive(stateManager: v0_2) {
        val active = secondary as HashMap<String, v0_2?>
        val fragment = stateManager.c
        // Fragments with E0 set go to the s0_2 in quaternary whether or not this manager is the
        // one registered.
        if (fragment.E0) {
            (quaternary as s0_2).S(fragment)
        }
        // The identity check leaves a different manager registered under the same who untouched. A
        // match keeps the key with a null value instead of removing it, which getActiveFragments
        // reports as a null entry.
        if (active[fragment.e] === stateManager) {
            active.put(fragment.e, null)
            if (p0_2.M(2)) {
                Log.v("FragmentManager", "Removed fragment from active set $fragment")
            }
        }
    }

    /**
     * The key pairs the class with parser.a. Registering an equal parser again is accepted, and a
     * different one throws. equals is checked in both directions so that an asymmetric equals
     * cannot let a mismatch through.
     */
    fun registerKeyParser(parser: sk.a_2) {
        val key = sk.p_2(sk.n_2::class.java, parser.a)
        if ((secondary as HashMap<Any?, Any?>).containsKey(key)) {
            val existing = (secondary as HashMap<Any?, Any?>).get(key) as sk.a_2
            if (!existing.equals(parser) || !parser.equals(existing)) throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $key")
        } else {
            (secondary as HashMap<Any?, Any?>).put(key, parser)
        }
    }

    /**
     * Same rule as registerKeyParser, applied to the key serializers kept in primary.
     */
    fun registerKeySerializer(serializer: sk.b_2) {
        val key = sk.q_2(serializer.a, sk.n_2::class.java)
        if ((primary as HashMap<Any?, Any?>).containsKey(key)) {
            val existing = (primary as HashMap<Any?, Any?>).get(key) as sk.b_2
            if (!existing.equals(serializer) || !serializer.equals(existing)) throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $key")
        } else {
            (primary as HashMap<Any?, Any?>).put(key, serializer)
        }
    }

    /**
     * Same rule as registerKeyParser, applied to the parameter parsers kept in quaternary.
     */
    fun registerParametersParser(parser: sk.i_2) {
        val key = sk.p_2(sk.o_2::class.java, parser.a)
        if ((quaternary as HashMap<Any?, Any?>).containsKey(key)) {
            val existing = (quaternary as HashMap<Any?, Any?>).get(key) as sk.i_2
            if (!existing.equals(parser) || !parser.equals(existing)) throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $key")
        } else {
            (quaternary as HashMap<Any?, Any?>).put(key, parser)
        }
    }

    /**
     * Same rule as registerKeyParser, applied to the parameter serializers kept in tertiary.
     */
    fun registerParametersSerializer(serializer: sk.j_2) {
        val key = sk.q_2(serializer.a, sk.o_2::class.java)
        if ((tertiary as HashMap<Any?, Any?>).containsKey(key)) {
            val existing = (tertiary as HashMap<Any?, Any?>).get(key) as sk.j_2
            if (!existing.equals(serializer) || !serializer.equals(existing)) throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $key")
        } else {
            (tertiary as HashMap<Any?, Any?>).put(key, serializer)
        }
    }

    /**
     * A non-null bundle replaces the stored state and a null one removes it. Both paths return the
     * bundle previously held for who, or null.
     */
    fun setSavedState(who: String, bundle: Bundle?): Bundle? {
        val savedStates = tertiary as HashMap<String, Bundle?>
        if (bundle != null) {
            return savedStates.put(who, bundle)
        }
        return savedStates.remove(who)
    }

    /**
     * The number selects the role layout: 5 gives four lists, 10 the graph sort used by visit, 14
     * four counters, and 16 four empty registry maps. Any other value leaves only an ArrayDeque in
     * quaternary.
     */
    constructor (variant: Int) {
        when (variant) {
            5 -> {
                this.primary = ArrayList<Any?>()
                this.secondary = ArrayList<Any?>()
                this.tertiary = ArrayList<Any?>()
                this.quaternary = ArrayList<Any?>()
                // This list is created and discarded, so it has no effect on the instance.
                ArrayList<Any?>()
            }
            10 -> {
                this.primary = a6.c_2(10)
                this.secondary = w0_2(0)
                this.tertiary = ArrayList<Any?>()
                this.quaternary = HashSet<Any?>()
            }
            14 -> {
                this.primary = AtomicInteger(0)
                this.secondary = AtomicInteger(0)
                this.tertiary = AtomicInteger(0)
                this.quaternary = AtomicInteger(0)
            }
            16 -> {
                this.primary = HashMap<Any?, Any?>()
                this.secondary = HashMap<Any?, Any?>()
                this.tertiary = HashMap<Any?, Any?>()
                this.quaternary = HashMap<Any?, Any?>()
            }
            // Fragment-store layout: primary is the added list used by addFragment and
            // getFragments, secondary the active map, and tertiary the saved-state map. quaternary
            // stays null.
            19 -> {
                val resetFragmentsCallback = ArrayList<Any>()
                this.primary = resetFragmentsCallback
                this.secondary = HashMap<Any?, Any?>()
                this.tertiary = HashMap<Any?, Any?>()
            }
            else -> {
                this.primary = null
                this.secondary = null
                this.tertiary = null
                this.quaternary = ArrayDeque<Any>()
            }
        }
    }

    /**
     * Animation role: primary holds the per-index animations. The other fields start null and are
     * allocated on first use by f, k and l.
     */
    constructor(animations: h1.r_2) {
        this.primary = animations
    }

    /**
     * Wraps a single spec through sm.c_2(24, spec) and passes the result to the constructor above.
     */
    constructor(animationSpec: h1.a0_2) : this(sm.c_2(24, animationSpec))

    /**
     * Restores the handler that g saved in quaternary and clears the installed flag.
     */
    override fun b() {
        Thread.setDefaultUncaughtExceptionHandler(quaternary as Thread.UncaughtExceptionHandler?)
        (tertiary as AtomicBoolean).set(false)
    }

    /**
     * The result is the largest per-component value, so the slowest component decides it. Example:
     * components giving 100, 250 and 180 return 250.
     */
    override fun c(q1: h1.q_2, q2: h1.q_2, q3: h1.q_2): Long {
        val size = q1.b()
        var cost: Long = 0
        for (index in 0 until size) {
            val transform = (primary as h1.r_2).get(index)
            cost = Math.max(
                cost,
                transform.c(q1.a(index), q2.a(index), q3.a(index))
            )
        }
        return cost
    }

    /**
     * Writes into a vector allocated once from q3.c() and returns that same object every call, so
     * a caller that keeps it sees later calls overwrite its values. The loop length comes from
     * that stored vector, not from the inputs.
     */
    override fun f(l1: Long, q1: h1.q_2, q2: h1.q_2, q3: h1.q_2): h1.q_2 {
        if (tertiary == null)
            tertiary = q3.c()
        val size = (tertiary as h1.q_2).b()
        for (index in 0 until size) {
            val transform = (primary as h1.r_2).get(index)
            val value = transform.b(l1, q1.a(index), q2.a(index), q3.a(index))
            (tertiary as h1.q_2).e(index, value)
        }
        return tertiary as h1.q_2
    }

    /**
     * Saves the current default handler in quaternary for b and installs an lf.b_2 that keeps the
     * same previous handler in its c field. It then sets the flag in tertiary. Calling b first
     * would install whatever quaternary held before.
     */
    override fun g(appContext: Context) {
        quaternary = Thread.getDefaultUncaughtExceptionHandler()
        val uncaughtExceptionHandler = lf.b_2(secondary as ie.g_2, appContext)
        uncaughtExceptionHandler.c = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)
        (tertiary as AtomicBoolean).set(true)
    }

    /**
     * Same reuse pattern as f, but the reused vector lives in secondary and is first copied from
     * q1.
     */
    override fun k(l1: Long, q1: h1.q_2, q2: h1.q_2, q3: h1.q_2): h1.q_2 {
        if (secondary == null)
            secondary = q1.c()

        val size = (secondary as h1.q_2).b()
        for (index in 0 until size) {
            (secondary as h1.q_2).e(
                index,
                (primary as h1.r_2).get(index).e(l1, q1.a(index), q2.a(index), q3.a(index))
            )
        }
        return secondary as h1.q_2
    }

    /**
     * Same reuse pattern with the vector in quaternary. Unlike f and k, this takes no time
     * argument.
     */
    override fun l(
        q1: h1.q_2,
        q2: h1.q_2,
        q3: h1.q_2
    ): h1.q_2 {
        if (quaternary == null)
            quaternary = q3.c()
        val size = (quaternary as h1.q_2).b()
        for (i2 in 0 until size) {
            (quaternary as h1.q_2).e(i2, (primary as h1.r_2).get(i2).d(q1.a(i2), q2.a(i2), q3.a(i2)))
        }
        return quaternary as h1.q_2
    }

    @Throws(GeneralSecurityException::class)
    fun addPrimitive(fullPrimitive: Any?, primitive: Any?, keyEntry: e1_2, asPrimary: Boolean) {
        if (secondary == null) {
            throw IllegalStateException("addPrimitive cannot be called after build")
        } else if (fullPrimitive == null && primitive == null) {
            throw GeneralSecurityException("at least one of the `fullPrimitive` or `primitive` must be set")
        } else if (keyEntry.C() != y0_2.ENABLED) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        } else {
            val map = secondary as ConcurrentHashMap<Any, Any>
            val key = keyEntry.A()
            // For RAW entries the key id is passed as null to sk.n_2.g.
            val primitives = if (keyEntry.B() === q1_2.RAW) null else key

            val parsedKey = sk.h_2.b.a(sk.n_2.g(keyEntry.z().A(), keyEntry.z().B(), keyEntry.z().z(), keyEntry.B(), primitives))

            // ByteBuffer writes big-endian. Example: id 42 with ordinal 1 gives bytes 01 00 00 00
            // 2A, and ordinals 2 and 4 give the same layout with a leading 00.
            val cvOutputPrefix = when (keyEntry.B().ordinal) {
                1 -> ByteBuffer.allocate(5).put(1.toByte()).putInt(keyEntry.A()).array()
                2 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(keyEntry.A()).array()
                3 -> lk.b_2.a
                4 -> ByteBuffer.allocate(5).put(0.toByte()).putInt(keyEntry.A()).array()
                else -> throw GeneralSecurityException("unknown output prefix type")
            }
            val rv = lk.k(
                fullPrimitive,
                primitive,
                cvOutputPrefix,
                keyEntry.C(),
                keyEntry.B(),
                keyEntry.A(),
                keyEntry.z().A(),
                parsedKey
            )
            val arrayList = ArrayList<lk.k>()
            arrayList.add(rv)

            val cv = rv.c
            // Copies the prefix so the map key does not share its array with rv.
            val nonRawPrefix = if (cv != null) Arrays.copyOf(cv, cv.size) else null
            val p = lk.l(nonRawPrefix)

            // If the prefix was already present, the list just stored is replaced by previous
            // entries plus rv, so entries keep their insertion order. Example: two keys with the
            // same prefix give [first, second].
            val st1 = map.put(p, Collections.unmodifiableList(arrayList)) as List<*>?
            if (st1 != null) {
                val arrayList2 = ArrayList<Any?>()
                arrayList2.addAll(st1)
                arrayList2.add(rv)
                map[p] = Collections.unmodifiableList(arrayList2)
            }
            if (asPrimary) {
                if (tertiary != null) {
                    throw IllegalStateException("you cannot set two primary primitives")
                }
                tertiary = rv
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    fun build(): tk.j_2 {
        // Each field must be set before any range check runs. primary is the key size, secondary
        // the tag size, tertiary the hash type, and quaternary the variant.
        if (primary == null) {
            throw GeneralSecurityException("key size is not set")
        } else if (secondary == null) {
            throw GeneralSecurityException("tag size is not set")
        } else if (tertiary == null) {
            throw GeneralSecurityException("hash type is not set")
        } else if (quaternary == null) {
            throw GeneralSecurityException("variant is not set")
        } else if ((primary as Int) < 16) {
            throw InvalidAlgorithmParameterException(
                String.format(
                    "Invalid key size in bytes %d; must be at least 16 bytes",
                    primary as Int
                )
            )
        } else {
            val intValue = secondary as Int

            if (intValue < 10) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; must be at least 10 bytes",
                        intValue
                    )
                )
            } else {
                // The tag caps are 20, 28, 32, 48 and 64 bytes for SHA1, SHA224, SHA256, SHA384
                // and SHA512. Example: SHA256 with tag 32 passes and tag 33 throws.
                when (tertiary as tk.c_2?) {
                    tk.c_2.g -> if (intValue > 20) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                                intValue
                            )
                        )
                    }

                    tk.c_2.h -> if (intValue > 28) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                                intValue
                            )
                        )
                    }

                    tk.c_2.i -> if (intValue > 32) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                                intValue
                            )
                        )
                    }

                    tk.c_2.j -> if (intValue > 48) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                                intValue
                            )
                        )
                    }

                    tk.c_2.k -> if (intValue > 64) {
                        throw GeneralSecurityException(
                            String.format(
                                "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                                intValue
                            )
                        )
                    }

                    else -> throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
                }
                // The constructor takes the variant (quaternary) before the hash type (tertiary).
                return tk.j_2(
                    primary as Int,
                    secondary as Int,
                    quaternary as tk.c_2?,
                    tertiary as tk.c_2?
                )
            }
        }
    }

    fun release() {
        i0_2.a()

        // Objects.requireNonNull throws NullPointerException when any of the checked parts is
        // null.
        val tlsContext = secondary as i9.m_2
        i0_2.a()
        val streamPair = tlsContext.d as j0.a_2?
        Objects.requireNonNull(streamPair)

        val serverInitiatedStream = tlsContext.b as ar.x_2?
        Objects.requireNonNull(serverInitiatedStream)
        val clientInitiatedStream = tlsContext.c as ar.x_2?

        val firstSurface = streamPair!!.a
        Objects.requireNonNull(firstSurface)
        firstSurface.a()
        val firstSurfaceAgain = streamPair.a
        Objects.requireNonNull(firstSurfaceAgain)
        n0.h_2.d(firstSurfaceAgain.e).a(j0.c_2(serverInitiatedStream, 0), r6_2.e())
        val thirdSurface = streamPair.c
        if (thirdSurface != null) {
            thirdSurface.a()
            n0.h_2.d(streamPair.c.e).a(j0.c_2(null, 1), r6_2.e())
        }
        // The second output is handled only when f holds more than one element.
        if (streamPair.f.size > 1) {
            val secondSurface = streamPair.b
            if (secondSurface != null) {
                secondSurface.a()
                n0.h_2.d(streamPair.b.e).a(j0.c_2(clientInitiatedStream, 2), r6_2.e())
            }
        }
        Objects.requireNonNull(tertiary as e0.c_2?)
    }

    /**
     * Returns null both for an unknown who and for one cleared by makeInactive.
     */
    fun findActiveFragment(who: String): w6.y_2? {
        return (secondary as HashMap<String, v0_2?>)[who]?.c
    }

    /**
     * Searches depth first: each active fragment is checked, then the store of its own child
     * manager, so nested fragments are found too.
     */
    fun findFragmentByWho(who: String): w6.y_2? {
        val values = (secondary as HashMap<String, v0_2?>).values
        for (v0 in values) {
            if (v0 != null) {
                val current = v0.c
                val fragment = if (who == current.e) current else current.x0.c.findFragmentByWho(who)
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * Skips the null placeholders left by makeInactive.
     */
    fun getActiveFragmentStateManagers(): ArrayList<v0_2> {
        val list = ArrayList<v0_2>()
        val values = (secondary as HashMap<String, v0_2?>).values
        for (i in values) {
            if (i != null) {
                list.add(i)
            }
        }
        return list
    }

    /**
     * Keeps a null for each placeholder, so the list size equals the number of keys in the map.
     */
    fun getActiveFragments(): ArrayList<w6.y_2?> {
        val list = ArrayList<w6.y_2?>()
        val values = (secondary as HashMap<String, v0_2?>).values
        for (i in values) {
            if (i != null) {
                list.add(i.c)
            } else {
                list.add(null)
            }
        }
        return list
    }

    /**
     * Returns a copy made under the lock, so later adds do not affect a caller iterating the
     * result.
     */
    fun getFragments(): List<w6.y_2> {
        if ((primary as ArrayList<*>).isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(primary as ArrayList<*>) {
            return ArrayList<w6.y_2>(primary as ArrayList<w6.y_2>)
        }
    }

    /**
     * A duplicate throws before the list is touched. The k_2 flag is set only after the add
     * succeeds.
     */
    fun addFragment(fragment: w6.y_2) {
        if ((primary as ArrayList<w6.y_2>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(primary as ArrayList<*>) {
            (primary as ArrayList<w6.y_2>).add(fragment)
        }
        fragment.k_2 = true
    }

    /**
     * Casting primary to String throws ClassCastException when this instance does not hold a
     * String there.
     */
    override val name: String
        get() = primary as String

    /**
     * Holds the lock on secondary while clearing frameStates and flushing primary and then
     * secondary.
     */
    fun resetFrameStates(frameStates: ArrayList<*>) {
        synchronized(secondary as ArrayList<*>) {
            frameStates.clear()
            flushPending(primary as ArrayList<*>)
            flushPending(secondary as ArrayList<*>)
        }
    }

    fun flushPending(list: ArrayList<*>) {
        val indices = quaternary as ArrayList<Int>
        val entries = tertiary as ArrayList<*>
        val index = list.size - 1
        // No entry can have the expected type, so any present entry fails its cast.
        if (index >= 0) {
            val frameState = list[index]!!
            throw ClassCastException()
        }
        if (entries.size > 0) {
            for (i1 in 0 until entries.size) {
                if (indices.contains(i1)) continue
                if (entries[i1] != null) {
                    throw ClassCastException()
                }
                if ((i1 + 1) < entries.size) {
                    val dispatchListener = entries[i1 + 1]!!
                    throw ClassCastException()
                }
            }
            // Indices are removed from the highest down, so earlier removals do not shift later
            // ones. Example: for [1, 3], index 3 is removed first, then index 1.
            var index2 = indices.size - 1
            while (index2 >= 0) {
                entries.removeAt(indices[index2])
                index2 = index2 + -1
            }
            if (entries.size > 0) {
                val firstEntry = entries[0]!!
                throw ClassCastException()
            }
            entries.clear()
            indices.clear()
        }
    }

    /**
     * Picks the first candidate for key whose a equals the language of the Locale in secondary,
     * such as "de". Otherwise it uses the first candidate from the map reached through tertiary's
     * a, and xb.a_2.c when that list is empty too.
     */
    fun resolveLocalized(key: cc.f_2): xb.a_2 {
        val candidates = (primary as x.c_2).h(key)
        var match: xb.a_2? = null
        for (index in 0 until candidates.size) {
            val candidate = candidates[index] as xb.a_2
            if (candidate.a == (secondary as Locale).language) {
                match = candidate
                break
            }
        }
        if (match == null) {
            val fallback = ((tertiary as x.c_2).a as x.c_2).h(key).firstOrNull() as xb.a_2? ?: xb.a_2.c
            return fallback
        }
        return match
    }
}
