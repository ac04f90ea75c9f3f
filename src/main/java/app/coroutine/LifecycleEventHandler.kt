/*
 * Reacts to lifecycle events with one of five behaviours picked by kind, using owner and payload
 * as captured values. Each branch acts only on the event or events it tests and ignores the rest.
 */
package app.coroutine

import activity.BackDispatcher
import activity.HostActivity
import android.app.Activity
import android.util.Log
import android.window.OnBackInvokedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.dispatch3.MutableValueHolder
import app.dispatch3.ValueHolder
import fragmentnav.FragmentScreenNavigator
import functions.Supplier
import menuhost.LifecycleResource
import navigation.BackStackEntry
import navigation.DestinationNavigator
import permissions.GrantedStatus
import permissions.PermissionState
import permissions.PermissionStatus
import viewtraversal.MenuCallbacks

class LifecycleEventHandler(
  val kind: Int,
  val owner: Any?,
  val payload: Any?
) : LifecycleEventObserver {

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (kind) {
      0 -> {
        val expected: Lifecycle.Event = owner as Lifecycle.Event
        val callback: ValueHolder = payload as MutableValueHolder
        // callback.value is read when the event arrives, so the Supplier held at that moment is
        // the one run.
        if (event == expected) {
          (callback.value as Supplier).invoke()
        }
      }

      1 -> {
        val lifecycleResource: LifecycleResource = owner as LifecycleResource
        val observer: MenuCallbacks = payload as MenuCallbacks
        // On ON_DESTROY the menu callbacks are removed from the resource.
        if (event == Lifecycle.Event.ON_DESTROY) {
          lifecycleResource.remove(observer)
        }
      }

      2 -> {
        val dispatcher: BackDispatcher = owner as BackDispatcher
        val activity: Activity = payload as HostActivity
        // Once ON_CREATE arrives, the back dispatcher is given the activity's
        // OnBackInvokedDispatcher.
        if (event == Lifecycle.Event.ON_CREATE) {
          val invokedDispatcher: OnBackInvokedDispatcher = activity.onBackInvokedDispatcher
          dispatcher.setInvokedDispatcher(invokedDispatcher)
        }
      }

      3 -> {
        val expected: Lifecycle.Event = owner as Lifecycle.Event
        val permission: PermissionState = payload as PermissionState
        // The check is skipped while the status is already GrantedStatus. Otherwise the freshly
        // checked status replaces state.value.
        if (event == expected && permission.currentStatus() != GrantedStatus) {
          val current: PermissionStatus = permission.checkPermission()
          permission.state.value = current
        }
      }

      else -> {
        val navigator: DestinationNavigator = owner as FragmentScreenNavigator
        val entry: BackStackEntry = payload as BackStackEntry
        // On ON_RESUME the entry is marked complete only if it is still in transitionsInProgress.
        // On ON_DESTROY it is marked complete regardless, so an entry whose view is destroyed does
        // not stay pending.
        if (event == Lifecycle.Event.ON_RESUME &&
          (navigator.state().transitionsInProgress.flow.value as List<*>).contains(entry)
        ) {
          // The verbose log line is written only while the navigator's logging flag is on.
          if (FragmentScreenNavigator.isLoggingEnabled()) {
            Log.v(
              "FragmentNavigator",
              "Marking transition complete for entry $entry due to fragment $source view lifecycle reaching RESUMED"
            )
          }
          navigator.state().markTransitionComplete(entry)
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
          if (FragmentScreenNavigator.isLoggingEnabled()) {
            Log.v(
              "FragmentNavigator",
              "Marking transition complete for entry $entry due to fragment $source view lifecycle reaching DESTROYED"
            )
          }
          navigator.state().markTransitionComplete(entry)
        }
      }
    }
  }
}
