/*
 * Holds one untyped value whose role is fixed by an integer kind, and lets each method cast that
 * value to the type it needs. The constructors pick the kind and build the value. Header methods
 * treat the value as a flat list of alternating names and values. Matrix methods read a packed
 * pair of floats from a Long. Calling a method whose cast does not fit the current value throws
 * ClassCastException.
 */
package app.process

import android.os.Parcel
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import ch.jalnomex.app.shared.analytics.AnalyticsHelper
import featureflags.FeatureFlagStore
import flags.FeatureFlag
import app.backchannel.SessionHelper
import webview.SnowplowWebViewTrackerSetup
import java.net.URI
import java.util.ArrayList
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class TypedHolder : k0.i1_2, o.w_2, o.j_2, c6.q_2, k0.j2, g.b_2 {
	@JvmField
	val kind: Int

	@JvmField
	var value: Any?

	constructor(kind: Int, value: Any?) {
		this.kind = kind
		this.value = value
	}

	/**
	 * The flag is ignored and the value starts as null.
	 */
	constructor(kind: Int, flag: Boolean) : this(kind, null)

	/**
	 * Kind 16 wraps an array of 16 nulls, and kind 29 starts the name/value header list with
	 * capacity 20. Every other kind wraps the initial state sentinel used by updateState.
	 */
	constructor(kind: Int) : this(
		kind,
		when (kind) {
			16   -> o2.b_2(arrayOfNulls<r1.i_2>(16))
			29   -> ArrayList<Any>(20)
			else -> eq.x0_2.c(l6.u0_2.b)
		}
	)

	constructor(okHttpClient: wq.x_2, unused: SessionHelper?) : this(12, qi.ia_2.d(oc.s_2(okHttpClient, 0)))

	constructor(text: EditText) : this(
		20,
		i9.e_2(text)
	)

	constructor(webViewTracker: SnowplowWebViewTrackerSetup?, snowplowWebViewTrackerSetup: AnalyticsHelper) : this(5, snowplowWebViewTrackerSetup)

	constructor(featureFlagsStore: FeatureFlagStore) : this(21, featureFlagsStore)

	/**
	 * A preset target class other than w0.e_2 is rejected. Then the capture type and target class
	 * are forced, and a name such as the canonical name, a dash and a random UUID is added only
	 * when none is set.
	 */
	constructor(config: k0.g1_2) : this(26, config) {
		val targetClassOption = o0.k.m0
		val targetClass = config.h(targetClassOption, null) as Class<*>?
		if (targetClass != null && targetClass != w0.e_2::class.java) {
			throw IllegalArgumentException("Invalid target class configuration for $this: $targetClass")
		}
		val captureType = k0.m2_2.STREAM_SHARING
		config.l(k0.k2_2.W, captureType)
		config.l(targetClassOption, w0.e_2::class.java)
		val targetNameOption = o0.k.l0
		if (config.h(targetNameOption, null) == null) {
			config.l(targetNameOption, w0.e_2::class.java.canonicalName + "-" + UUID.randomUUID())
		}
	}

	/**
	 * The tag byte is 1 or 2 when the type part of the number equals 1 shl 32 or 2 shl 32, and 0
	 * otherwise. The float payload follows only when the type part is nonzero, so a reader must
	 * use the tag to know whether a float comes next.
	 */
	fun writeNumber(number: Long) {
		var b: Byte = 0
		val matchNoneFlags = a5.o_2.b(number)
		if (!a5.p_2.a(matchNoneFlags, 0L)) {
			if (a5.p_2.a(matchNoneFlags, 4294967296L)) {
				b = 1
			} else if (a5.p_2.a(matchNoneFlags, 8589934592L)) {
				b = 2
			}
		}
		writeByte(b)
		if (!a5.p_2.a(a5.o_2.b(number), 0L)) {
			writeFloat(a5.o_2.c(number))
		}
	}

	fun writeFloat(value: Float) {
		(this.value as Parcel).writeFloat(value)
	}

	fun writeByte(value: Byte) {
		(this.value as Parcel).writeByte(value)
	}

	override fun k(): k0.f1_2 = value as k0.g1_2

	override fun m(): k0.k2_2 {
		return w0.f_2(k0.j1_2.b(value as k0.g1_2))
	}

	override fun i(result: Any?) {
		(value as a6.a_2).accept(result)
	}

	override fun onError(e: Throwable) {
		qi.dd_2.d("ObserverToConsumerAdapter", "Unexpected error in Observable", e)
	}

	fun translate(left: Float, top: Float) {
		(value as qn.b_2).o().n(left, top)
	}

	fun scale(scaleX: Float, scaleY: Float, position: Long) {
		val matrix = (value as qn.b_2).o()

		// The position packs x as float bits in the high 32 bits and y in the low 32 bits. For
		// example, 1.0f and 2.0f give 0x3F80000040000000.
		val scaleCenterX = Float.fromBits(((position shr 32) and 0xFFFFFFFFL).toInt())
		val scaleCenterY = Float.fromBits(((position) and 0xFFFFFFFFL).toInt())

		// Moving to the pivot, scaling, then moving back makes the scale happen about the pivot
		// instead of the origin.
		matrix.n(scaleCenterX, scaleCenterY)
		matrix.a(scaleX, scaleY)
		matrix.n(-scaleCenterX, -scaleCenterY)
	}

	fun rotate(angle: Float, position: Long) {
		val matrix = (value as qn.b_2).o()

		val scaleCenterX = Float.fromBits(((position shr 32) and 0xFFFFFFFFL).toInt())
		val scaleCenterY = Float.fromBits(((position) and 0xFFFFFFFFL).toInt())

		matrix.n(scaleCenterX, scaleCenterY)
		matrix.b(angle)
		matrix.n(-scaleCenterX, -scaleCenterY)
	}

	fun resize(left: Float, top: Float, right: Float, bottom: Float) {
		val session = value as qn.b_2
		val matrix = session.o()

		// The insets are taken from the packed current size. For example, a width of 100 with left
		// 10 and right 5 gives 85.
		val newWidth = Float.fromBits((session.u() shr 32).toInt()) - (left + right)
		val newHeight = Float.fromBits((session.u() and 0xFFFFFFFFL).toInt()) - (top + bottom)
		// packs width into the high and height into the low 32 bits
		val newSize = (newWidth.toRawBits().toLong() shl 32) or (newHeight.toRawBits().toLong() and 0xFFFFFFFFL)

		val width = Float.fromBits((newSize shr 32).toInt())
		val height = Float.fromBits((newSize and 0xFFFFFFFFL).toInt())

		if (!(width >= 0f && height >= 0f)) {
			i3.b0_2.a("Width and height must be greater than or equal to zero")
		}

		// The shrunken size is stored, and the origin then moves by left and top so content stays
		// inside the insets.
		session.M(newSize)
		matrix.n(left, top)
	}

	fun refresh() {
		(value as w6.a0_2).d.T()
	}

	/**
	 * Item selections are never handled here.
	 */
	override fun l(menu: o.l, item: MenuItem): Boolean {
		return false
	}

	override fun b(menu: o.l, allMenusAreClosing: Boolean) {
		if (menu is o.d0_2) {
			menu.z.k().c(false)
		}
		// The close is forwarded to the presenter's callback e only when one is set.
		value.let { (it as p.l).e }?.b(menu, allMenusAreClosing)
	}

	/**
	 * The presenter's own menu c is not reported. Any other menu must be an o.d0_2; its A.a is
	 * recorded in z0 before the callback e decides, and the result is false when there is no
	 * callback.
	 */
	override fun s(menu: o.l): Boolean {
		val menuPresenter = value as p.l
		if (menu === menuPresenter.c) {
			return false
		}

		menuPresenter.z0 = (menu as o.d0_2).A.a

		val cb = menuPresenter.e ?: return false

		return cb.s(menu)
	}

	override fun z(menu: o.l) {
		val toolbar = value as Toolbar
		var knownToBeAllowedToOpen = false

		// Listeners are told the menu is preparing only when the overflow presenter is missing or
		// its i() is false. The callback S0 is still called in both cases.
		val toolbarOverflowMenuPresenter = toolbar.a.x0
		if (toolbarOverflowMenuPresenter != null && toolbarOverflowMenuPresenter.i()) {
			knownToBeAllowedToOpen = true
		}

		if (!knownToBeAllowedToOpen) {
			// Iterating a CopyOnWriteArrayList uses a snapshot, so listeners may add or remove
			// entries during the loop.
			toolbar.K0.c.let {
				it as CopyOnWriteArrayList<*>

				for (listener in it) {
					(listener as b6.n_2).d(menu)
				}
			}
		}

		toolbar.S0?.z(menu)
	}

	/**
	 * Kind 7 builds a thumbnail request. Any other kind sends a GET and returns the Location
	 * target, or the original uri when there is no Location header.
	 */
	suspend operator fun invoke(uri: URI): Any? {
		when (kind) {
			7 -> {
				return try {
					val urlA = if (uri.scheme == null)
						URI("https:${uri}")
					else
						qi.wb_2.d(uri, sc.c_2(27))

					val thumbnailUri = qi.wb_2.a(qi.wb_2.d(urlA, sc.c_2(28)), "fit", "inside|100:100")

					val requestBuilder = lc.b_2(21)
					requestBuilder.X(thumbnailUri.toString())
					val request = sk.n_2(requestBuilder)
					bq.y_2.E(iq.d_2.c, a7.o_2(this, request, null, 19))
				} catch (e: Exception) {
					// Any failure while building or fetching the thumbnail yields null instead of
					// throwing.
					null
				}
			}
			else -> {
				val requestBuilder = lc.b_2(21)
				val url = uri.toURL().toString()
				val urlBuilder = wq.s_2()
				urlBuilder.d(null, url)
				requestBuilder.a = urlBuilder.a()
				requestBuilder.L("GET", null)
				requestBuilder.H("User-Agent", "Example-app=true;Example-app-platform=android;")
				val request = sk.n_2(requestBuilder)
				val response = bq.y_2.E(iq.d_2.c, a7.o_2(this, request, null, 23)) as wq.c0_2
				val location = wq.c0_2.i("Location", response) ?: return uri
				val locationBuilder = wq.s_2()
				locationBuilder.d(null, location)
				return locationBuilder.a().i()
			}
		}
	}

	/**
	 * The name, and the value for that name, are checked before the pair is appended.
	 */
	fun addHeader(name: kotlin.String, value: kotlin.String) {
		qi.id.c(name)
		qi.id.d(value, name)
		qi.id.a(this, name, value)
	}

	/**
	 * The scan moves backwards by two over name slots, so the last matching name wins. For
	 * example, in [A, 1, a, 2], looking up A returns 2. An empty list starts at -2 and returns
	 * null.
	 */
	fun getHeader(name: kotlin.String): String? {
		val obj = this.value as ArrayList<String>
		var len: Int = obj.size - 2
		while (true) {
			if (len >= 0) {
				if (name.equals(obj[len], ignoreCase = true)) {
					break
				}
				len -= 2
			} else {
				return null
			}
		}
		return obj[len + 1]
	}

	/**
	 * When host.c() is 1, the result is an already completed future. Otherwise a new future is
	 * handed to host inside a v4.f_2 task along with this holder.
	 */
	fun getFuture(): m2.z2_2 {
		val host = s6.j_2.a()
		if (host.c() == 1) {
			return v4.j_2(true)
		}
		val settable = m2.t_2.v(false)
		host.h(v4.f_2(settable, this))
		return settable
	}

	fun isEnabled(flag: FeatureFlag): Boolean {
		// A flag with no stored value counts as disabled.
		val valueAtKey = (value as FeatureFlagStore).flagValues()[flag] as Boolean?
		return valueAtKey ?: false
	}

	override fun e(carouselView: View): Boolean {
		val carouselView = carouselView as ViewPager2
		val the = value as i9.i_2

		// The target is the page before the view's current item. This is -1 when the view is on
		// page 0.
		val id = carouselView.currentItem - 1

		val viewPagerView = the.e as ViewPager2

		// The page does not change when v0 is false, but the event is still reported as handled.
		if (viewPagerView.v0 == false)
			return true

		viewPagerView.b(id, true)

		return true
	}

	override fun f(thiz: Any?) {
		thiz as g.a_2
		val host = value as w6.p0_2

		// Results are matched to requests in the order they were started, oldest first.
		val this_ = host.E.pollFirst() as w6.k0_2?
		if (this_ == null) {
			Log.w("FragmentManager", "No IntentSenders were started for $this")
			return
		}

		val who = this_.a
		val fragment: w6.y_2? = host.c.t(who)
		if (fragment == null) {
			Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment $who")
			return
		}

		fragment.r(this_.b, thiz.a, thiz.b)
	}

	fun getState(): l6.r0_2 {
		val state = value as eq.i1_2
		return state.value as l6.r0_2
	}

	/**
	 * This is a compare-and-set loop that retries until a swap succeeds. A previous state of l0_2,
	 * or the initial sentinel, is replaced outright. For e_2 the higher version a wins, so
	 * previous 3 and new 5 stores the new state, while a tie keeps the previous one. i0_2 is left
	 * as it is, and k0_2 or any other state throws.
	 */
	fun updateState(newState: l6.r0_2) {
		val state1 = value as eq.i1_2
		while (true) {
			val prevState = state1.value as l6.r0_2
			if (prevState is l6.l0_2 || prevState == l6.u0_2.b) {
				if (state1.i(prevState, newState))
					break
				continue
			}
			if (prevState is l6.e_2) {
				// store version check
				val next = if (newState.a > prevState.a) newState else prevState
				if (state1.i(prevState, next))
					break
			} else if (prevState is l6.i0_2) {
				if (state1.i(prevState, prevState))
					break
			} else if (prevState is l6.k0_2) {
				throw IllegalStateException("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
			} else {
				throw bi.b_2()
			}
		}
	}

	fun release() {
		value as m2.x_2
	}

	fun parseHeaderLine(text: kotlin.String) {
		val name: String
		val value: String
		// The search starts at index 1 so a leading colon is not taken as the separator. For
		// example, ":path:/x" gives the name ":path". Neither part is trimmed.
		val thiz = text.indexOf(':', 1)
		if (thiz != -1) {
			name = text.substring(0, thiz)
			value = text.substring(thiz + 1)
			qi.id.a(this, name, value)
			return
		}
		// Without a later colon, the name is empty and the value is the text after a leading
		// colon, or else the whole text. An empty text throws at text[0].
		if (text[0] == ':') {
			val defaultName = ""
			val defaultValue = text.substring(1)
			qi.id.a(this, defaultName, defaultValue)
		} else {
			qi.id.a(this, "", text)
		}
	}

	fun removeHeader(name: kotlin.String) {
		val v = value as ArrayList<String?>
		var i = 0
		while (i < v.size) {
			if (name.equals(v.get(i), ignoreCase = true)) {
				// The name and its value are removed together. Stepping back by two re-checks the
				// slot that has shifted into position i.
				v.removeAt(i)
				v.removeAt(i)
				i -= 2
			}
			i += 2
		}
	}

	fun buildHeaders(): wq.r_2 {
		// The alternating name/value list is copied into an array, so later edits to the list do
		// not reach the built headers.
		return wq.r_2(
			(value as ArrayList<String?>).toTypedArray<String?>()
		)
	}
}
