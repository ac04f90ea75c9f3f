/*
 * Lifecycle owner whose registry follows the lower of two held states, and only when sync() is
 * called.
 */
package app.coroutine;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public final class LifecycleDispatcher implements LifecycleOwner {
  public final LifecycleRegistry syncState =
      new LifecycleRegistry(this);
  public Lifecycle.State state = Lifecycle.State.INITIALIZED;
  public Lifecycle.State targetState = Lifecycle.State.INITIALIZED;

  // Moves the registry to the lower of the two states.
  public final void sync() {
    var newState =
        state.compareTo(targetState) < 0 ? state : targetState;
    var registry = syncState;
    // For state RESUMED and target CREATED, sync() applies CREATED; a registry still at
    // INITIALIZED is left there rather than moved to DESTROYED.
    if (registry.getCurrentState() == Lifecycle.State.INITIALIZED
        && newState == Lifecycle.State.DESTROYED) return;
    registry.setCurrentState(newState);
  }

  @Override
  public final Lifecycle getLifecycle() {
    return syncState;
  }
}
