/*
 * Undoes a setup when disposed, with kind choosing which one, and owner, entry and holder cast per
 * branch. Kind 0 matches ListenerLifecycleObserver kind 0 and kind 1 matches CallbackFunction kind
 * 0. The else branch writes a registry's saved state back to its store.
 */
package app.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import animation.ItemAnimator
import app.dispatch3.PaymentMethodClickAction
import dialognav.DialogScreenNavigator
import effects.StopEffectResult
import keyedmaps.RegistryMap
import kotlin.jvm.internal.Ref
import navigation.BackStackEntry
import navigation.DestinationNavigator
import saveable.EntryRegistry
import saveable.SavedStateStore
import snapshot.ObservableList

class LifecycleDisposable(
  val owner: Any?,
  val entry: Any?,
  val holder: Any?,
  val kind: Int
) : PaymentMethodClickAction {

  override fun dispose() {
    when (kind) {
      0 -> {
        val lifecycleOwner: LifecycleOwner = owner as LifecycleOwner
        lifecycleOwner.lifecycle.b(entry as ListenerLifecycleObserver)
        val resultRef = holder as Ref.ObjectRef<*>
        // The result held in the ref, if any, is disposed as well.
        val disposable = resultRef.element as StopEffectResult?
        disposable?.dispose()
      }

      1 -> {
        // A null owner skips the lifecycle call, but the dispatcher is still driven to DESTROYED
        // and synced.
        val lifecycleOwner: LifecycleOwner? = owner as LifecycleOwner?
        lifecycleOwner?.lifecycle?.b(entry as LifecycleStateObserver)
        val dispatcher: LifecycleDispatcher = holder as LifecycleDispatcher
        dispatcher.state = Lifecycle.Event.ON_DESTROY.targetState
        dispatcher.sync()
      }

      2 -> {
        val set: ObservableList = owner as ObservableList
        val key = entry
        set.remove(key)
        (holder as ItemAnimator).tracker.remove(key)
      }

      3 -> {
        val scope: DestinationNavigator = owner as DialogScreenNavigator
        val backStackEntry: BackStackEntry = entry as BackStackEntry
        scope.state().markTransitionComplete(backStackEntry)
        (holder as ObservableList).remove(backStackEntry)
      }

      else -> {
        val store: SavedStateStore = owner as SavedStateStore
        val proxy: RegistryMap = store.registries
        val key = entry
        val removed = proxy.remove(key)
        val registry: EntryRegistry = holder as EntryRegistry
        // Identity check: saved state is written only if the registry removed under key is this
        // very instance. An empty result from saveAll removes the key instead of storing an empty
        // map.
        if (removed === registry) {
          val dependentMap = store.savedStates
          val entryMap = registry.saveAll()
          if (entryMap.isEmpty()) {
            dependentMap.remove(key)
          } else {
            dependentMap[key] = entryMap
          }
        }
      }
    }
  }
}
