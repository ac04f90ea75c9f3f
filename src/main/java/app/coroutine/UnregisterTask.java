/*
 * Undoes one earlier registration when its handle is disposed. Each instance pairs a target that
 * holds the registration with the listener or key to remove. The kind picks how the two are cast
 * and which removal runs: lifecycle observers, callback registry entries, component callbacks,
 * interaction listeners and keys, navigation entries, view attach hooks, listener group members,
 * or sheet state.
 */
package app.coroutine;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.y_2;

import activity.RegisteredCallback;
import activity.RegisteredHandler;

import app.dispatch3.DisposeHandle;
import app.dispatch3.ObservableValue;

import app.navigation.SheetActions;
import app.navigation.SheetModel;

import config.ConfigurationCallback;
import config.ResourceCallback;

import insets.AttachedViewState;

import interaction.InteractionKey;
import interaction.InteractionListener;
import interaction.InteractionSource;
import interaction.InteractionTracker;
import interaction.TrackedEntry;
import interaction.TrackedValue;

import java.util.List;
import java.util.WeakHashMap;

import navhost.EntryObserver;
import navhost.NavigatorHost;

import navigation.NavEntry;

import registration.CallbackRegistry;

import selection.ListenerGroup;

import viewtraversal.ViewCallbacks;
import viewtraversal.ViewSupport;

public final class UnregisterTask implements DisposeHandle {
    // Selects which registration dispose() undoes.
    public final int kind;
    /**
     * Holder of the registration; its expected type depends on kind.
     */
    public final Object target;
    public final Object listener;

    public UnregisterTask(int kind, Object target, Object listener) {
        this.kind = kind;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public final void dispose() {
        // Each case casts target and listener to the pair of types it was built with, so a
        // mismatched pair fails with ClassCastException.
        switch (this.kind) {
            case 0:
                ((LifecycleOwner) this.target).getLifecycle().b((LifecycleEventHandler) this.listener);
                return;
            case 1:
                var dispatcher = (CallbackRegistry) this.target;
                var res = (RegisteredCallback) this.listener;
                dispatcher.remove(res);
                return;
            case 2:
                var signal = (CallbackRegistry) this.target;
                var dump = (RegisteredHandler) this.listener;
                signal.remove(dump);
                return;
            case 3:
                var value = (ConfigurationCallback) this.listener;
                var populator = (Context) this.target;
                // Removal goes through the application context, not through the context stored in
                // target.
                var options = populator.getApplicationContext();
                options.unregisterComponentCallbacks(value);
                return;
            case 4:
                var value2 = (ResourceCallback) this.listener;
                var populator2 = (Context) this.target;
                var options2 = populator2.getApplicationContext();
                options2.unregisterComponentCallbacks(value2);
                return;
            case 5:
                var dispatcher2 = (Lifecycle) this.target;
                var res2 = (y_2) this.listener;
                dispatcher2.b(res2);
                return;
            case 6:
                var dispatcher3 = (InteractionSource) this.target;
                var value3 = (InteractionListener) this.listener;
                dispatcher3.listeners.unregister(value3);
                return;
            case 7:
                var value4 = (InteractionTracker) this.target;
                var removeObserver = (InteractionTracker) this.listener;
                value4.children.remove(removeObserver);
                return;
            case 8:
                var additions = (InteractionTracker) this.target;
                var displacement = (TrackedEntry) this.listener;
                // Throws NullPointerException here if target is null, before the entry is read.
                additions.getClass();
                var device = (TrackedValue) displacement.current.getValue();
                // An entry whose current value is null leaves the tracker's keys untouched.
                if (device == null) return;
                additions.keys.remove(device.key);
                return;
            case 9:
                var value5 = (InteractionKey) this.listener;
                var populator3 = (InteractionTracker) this.target;
                var options3 = populator3.keys;
                options3.remove(value5);
                return;
            case 10:
                var value6 = (EntryObserver) this.listener;
                var populator4 = (NavEntry) this.target;
                var options4 = (LifecycleRegistry) populator4.owner.lifecycleRegistry;
                options4.b(value6);
                return;
            case 11:
                // Uses the observed list's current value at dispose time, releasing every entry in
                // it through the host's state.
                for (var element : (List<NavEntry>) ((ObservableValue) this.target).getValue()) {
                    ((NavigatorHost) this.listener).getState().release(element);
                }
                return;
            case 12:
                AttachedViewState viewState = (AttachedViewState) this.target;
                View view = (View) this.listener;
                // The view state counts attachments, and only the decrement to 0 tears down. From
                // 2 the count drops to 1 and nothing else happens; from 1 it reaches 0, and the
                // callback, the listener and the attach listener are all removed from the view.
                int i = viewState.attachCount - 1;
                viewState.attachCount = i;
                if (i == 0) {
                    WeakHashMap registry = ViewSupport.registry;
                    ViewCallbacks.setCallback(view, null);
                    ViewSupport.setListener(view, null);
                    view.removeOnAttachStateChangeListener(viewState.attachListener);
                }
                return;
            case 13:
                var relation = (ListenerGroup) this.target;
                var key = this.listener;
                var builder = relation.members;
                builder.remove(key);
                return;
            // Any kind above 13 or below 0 clears the sheet actions and then leaves the switch.
            default:
                ((SheetActions) this.target).clear();
        }
        ((SheetModel) this.listener).content = null;
    }
}
