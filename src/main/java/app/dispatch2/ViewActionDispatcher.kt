/*
 * A function object whose type, chosen at construction, selects one of three actions, with block
 * and modifier carrying the captured data. Type 0 attaches state to a viewfinder and configures
 * its surface holder. Type 1 writes a description and click action into semantics. Any other type
 * registers an observer built from the callbacks.
 */
package app.dispatch2

import app.dispatch2.n_2
import app.dispatch2.o_2
import android.graphics.PixelFormat
import androidx.lifecycle.c0_2
import ch.jalnomex.app.shop.presentation.webview.SwitchingInvoker
import k4.v_2
import k4.x_2
import app.dispatch3.l0_2

class ViewActionDispatcher(val type: Int, val block: Any, val modifier: Any, val selector: Boolean) : (Any?) -> Any? {
  constructor(state: o_2, callback: (Any?) -> Any?, selector: Boolean) : this(0, state, callback, selector)

  override fun invoke(value: Any?): Any? =
    when (type) {
      0 -> {
        val state = block as o_2
        val callback = modifier as (Any?) -> Any?
        val viewfinder = value as n_2
        // The identity check means the callback runs only when a different state is attached, not
        // on every invoke.
        if (viewfinder.attachedState !== state) {
          state.f = viewfinder
          viewfinder.attachedState = state
          callback.invoke(state)
        }
        if (a5.l.a(0L, 0L)) {
          viewfinder.holder.setSizeFromLayout()
        } else {
          viewfinder.holder.setFixedSize(0, 0)
        }
        // selector chooses an opaque surface format; otherwise the surface is translucent.
        viewfinder.holder.setFormat(if (selector) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT)
        viewfinder.setSecure(false).let { Unit }
      }
      1 -> {
        val description = block as String
        val callback = modifier as () -> Any?
        val semantics = value as k4.z_2
        x_2.f(semantics, 0)
        x_2.d(semantics, description)
        // The extra v_2.i property is set only when selector is true.
        if (selector) {
          semantics.d(v_2.i, Unit)
        }
        x_2.c(semantics, SwitchingInvoker(callback, 5))
        Unit
      }
      else -> {
        val holder = block as i7.n_2
        val callbacks = modifier as List<*>
        val params = value as l0_2
        val observer = k7.k(selector, callbacks, holder)
        (holder.h.k_2 as c0_2).a(observer)
        a7.h_2(10, holder, observer)
      }
    }
}
