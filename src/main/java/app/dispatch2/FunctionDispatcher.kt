/*
 * A function object whose selector, fixed at construction, picks the branch that each invoke runs.
 * Every branch casts its argument to the type it expects, so passing the wrong type throws
 * ClassCastException. Some branches do real work: they tear down a viewfinder surface, build a
 * refresh-token request, find the hosting Activity, pack or unpack two floats in a Long, react to
 * a frame-time change, or convert between numeric wrappers. Many others only cast and return Unit.
 */
package app.dispatch2

import app.dispatch2.i_2
import app.dispatch2.n_2
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.text.TextUtils
import app.lambda.r_2
import ch.jalnomex.app.settings.featureFlags.applySemantics
import com.galaxusapp.R
import d4.p0_2
import e0.v1_2
import g2.j0_2
import h1.y1_2
import h1.z0_2
import k4.x_2
import app.dispatch3.q1_2
import app.dispatch3.t_2
import app.util.ab_2
import app.util.j1_2
import app.util.n1_2
import app.util.za_2
import z2.u_2
import java.util.Collections
import java.util.LinkedHashMap

class FunctionDispatcher(val selector: Int) : (Any?) -> Any? {
  override fun invoke(value: Any?): Any? =
    when (this.selector) {
      0 -> i_2(value as Context)
      1 -> n_2(value as Context)
      2 -> {
        val view = value as n_2
        val holder = view.attachedState?.g
        // The released flag makes the teardown run once per holder. A second call skips the
        // release but still clears attachedState.
        if (holder != null && !holder.released) {
          (holder.source as c1.f_2).b()
          holder.renderer.c()
          holder.released = true
        }
        view.attachedState = null
        Unit
      }
      3 -> {
        val element = value as yo.f_2
        // Acts as a type filter: the element is returned only when it is an r_2, otherwise the
        // result is null.
        if (element is r_2) {
          element
        } else {
          null
        }
      }
      // Masks uiMode before comparing, so the other bits of the configuration do not affect the
      // Boolean result.
      4 -> ((value as Resources).configuration.uiMode and 48) == 32
      5 -> {
        x_2.b(value as k4.z_2)
        Unit
      }
      6 -> {
        val scope = value as sq.b_2
        val dataProvider = Collections.emptyMap<String, String>()
        // Both the refresh token and the authorization configuration must exist before any request
        // fields are read. Otherwise the branch fails with IllegalStateException.
        if (scope.a == null) {
          throw IllegalStateException("No refresh token available for refresh request")
        }
        val authConfig = scope.d ?: throw IllegalStateException("No authorization configuration available for refresh request")
        val clientConfig = authConfig.a
        // A missing service configuration throws NullPointerException here.
        val serviceConfig = clientConfig.a!!
        val clientId = clientConfig.b
        n1_2.c(clientId, "clientId cannot be null or empty")
        LinkedHashMap<String, String>()
        n1_2.c("refresh_token", "grantType cannot be null or empty")
        if (!TextUtils.isEmpty(null)) {
          throw NullPointerException()
        }
        val refreshToken = scope.a
        if (refreshToken != null) {
          n1_2.c(refreshToken, "refresh token cannot be empty if defined")
        }
        // The extra parameters start from an empty map and are combined with sq.x_2.k.
        val params = j1_2.b(dataProvider, sq.x_2.k)
        n1_2.d(refreshToken, "refresh token must be specified for grant_type = refresh_token")
        // The grant type is fixed to "refresh_token", and the optional request fields are passed
        // as null.
        sq.x_2(serviceConfig, clientId, null, "refresh_token", null, null, null, refreshToken, null, Collections.unmodifiableMap(params))
      }
      7 -> {
        var context = t_2.x(value as q1_2, p0_2.b) as Context?
        // unwrap context wrappers until the hosting Activity is reached
        while (context is ContextWrapper && context !is Activity) {
          context = context.baseContext
        }
        // Returns null when the wrapper chain ends on a Context that is not an Activity.
        context as? Activity
      }
      8 -> {
        (value as v1_2).c()
        Unit
      }
      9 -> applySemantics(value as k4.z_2)
      10 -> (value as Boolean).let { Unit }
      11 -> {
        val list = value as List<*>
        Unit
      }
      12 -> (value as s4.i_2).let { Unit }
      13 -> {
        val context = value as Context
        val keyId = context.getString(R.string.shared_prefs_key)
        za_2.h(p6.i_2.a(context, keyId, ab_2.g(bd.a_2.a.a)))
      }
      14 -> (value as String).let { Unit }
      15 -> {
        x_2.b(value as k4.z_2)
        Unit
      }
      16 -> {
        val context = value as c7.c_2
        f7.a_2()
      }
      17 -> {
        x_2.b(value as k4.z_2)
        Unit
      }
      18 -> {
        val packedValue = (value as h3.b_2).a
        // both halves NaN marks an unspecified value
        if ((packedValue and 0x7FFFFFFF7FFFFFFFL) != 9205357640488583168L) {
          // The high 32 bits hold x and the low 32 bits hold y. For example, 0x3F800000_40000000
          // gives x = 1.0f and y = 2.0f.
          val x = java.lang.Float.intBitsToFloat((packedValue shr 32).toInt())
          val y = java.lang.Float.intBitsToFloat((packedValue and 0xFFFFFFFFL).toInt())
          h1.n_2(x, y)
        } else {
          j0_2.a
        }
      }
      19 -> {
        val offset = value as h1.n_2
        val x = java.lang.Float.floatToRawIntBits(offset.a)
        val y = java.lang.Float.floatToRawIntBits(offset.b)
        // Masking y keeps a negative y's sign extension from overwriting the x bits in the high
        // half.
        val packed = (x.toLong() shl 32) or (y.toLong() and 0xFFFFFFFFL)
        h3.b_2(packed)
      }
      20 -> {
        (value as h1.j0_2).a = 500
        Unit
      }
      21 -> (value as k4.z_2).let { Unit }
      22 -> (value as h1.j_2).let { Unit }
      23 -> {
        val scope = value as z0_2
        // Takes a snapshot of f before d runs, so the code can tell whether that call changed the
        // frame time.
        val previousFrameTime = scope.f
        ((y1_2.b as uo.g_2).value as u_2)
            .d(scope, y1_2.a, scope.g)
        val frameTime = scope.f
        if (previousFrameTime != frameTime) {
          val transaction = scope.n
          if (transaction != null) {
            // A transaction whose a is later than the new frame time triggers I(). Otherwise the
            // transaction takes the frame time as g.
            if (transaction.a > frameTime) {
              scope.I()
            } else {
              transaction.g = frameTime
              if (transaction.b == null) {
                // h is only derived when b is unset, as (1 − e.a(0)) scaled by the frame time.
                transaction.h =
                  lp.a_2.d((1.0 - transaction.e.a(0.0f)) * scope.f)
              }
            }
          } else if (frameTime != 0L) {
            // With no transaction, L() runs only for a nonzero frame time.
            scope.L()
          }
        }
        Unit
      }
      24 -> {
        (value as () -> Any?).invoke()
        Unit
      }
      25 -> {
        val floatValue = value as Float
        h1.m_2(floatValue)
      }
      26 -> h1.m_2((value as Int).toFloat())
      // toInt truncates toward zero: 2.7f gives 2 and −2.7f gives −2.
      27 -> (value as h1.m_2).a.toInt()
      28 -> h1.m_2((value as a5.f_2).a)
      else -> a5.f_2((value as h1.m_2).a)
    }
}
