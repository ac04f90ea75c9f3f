/*
 * Observes a lifecycle and, by kind, either keeps an effect alive between start and stop or adds
 * and removes menu callbacks on a LifecycleResource. Kind 0 keeps the effect's result in a
 * Ref.ObjectRef, the same kind of holder from which LifecycleDisposable kind 0 disposes a result.
 */
package app.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.p_2
import effects.StopEffectResult
import functions.ElementBlock
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.jvm.internal.Ref
import menuhost.LifecycleResource
import viewtraversal.MenuCallbacks

/**
 * Lifecycle observer whose reaction to events is selected by [kind].
 */
class ListenerLifecycleObserver(
  val target: Any?,
  val holder: Serializable?,
  val argument: Any?,
  val kind: Int
) : LifecycleEventObserver {

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (kind) {
      0 -> {
        val lifecycleResource: LifecycleOwnerWrapper = target as LifecycleOwnerWrapper
        val resultRef = holder as Ref.ObjectRef<Any?>
        val callback = argument as ElementBlock
        when (event) {
          Lifecycle.Event.ON_START -> {
            // Each ON_START stores a new result from the callback. The next ON_STOP disposes it
            // and clears the ref, so a stop always finds the latest start's result.
            resultRef.element = callback.invoke(lifecycleResource)
          }

          Lifecycle.Event.ON_STOP -> {
            val disposable = resultRef.element as StopEffectResult?
            disposable?.dispose()
            resultRef.element = null
          }

          else -> {}
        }
      }

      else -> {
        val lifecycleResource: LifecycleResource = target as LifecycleResource
        val callback: Runnable = lifecycleResource.invalidateCallback as Runnable
        val handle = lifecycleResource.providers as CopyOnWriteArrayList<Any?>
        val state = holder as Lifecycle.State
        val observer = argument as MenuCallbacks
        // Branches are tested in order, so an event equal to p_2.b(state) adds the observer and
        // runs the invalidate callback before the other tests are reached. ON_DESTROY goes through
        // remove on the resource. A p_2.a(state) match drops the observer from providers and runs
        // the callback.
        when (event) {
          p_2.b(state) -> {
            handle.add(observer)
            callback.run()
          }

          Lifecycle.Event.ON_DESTROY -> {
            lifecycleResource.remove(observer)
          }

          p_2.a(state) -> {
            handle.remove(observer)
            callback.run()
          }
        }
      }
    }
  }
}
