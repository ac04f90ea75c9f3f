package app.savedstate;

import app.collections.ProviderMap;

import app.compose.ActionTask;

import app.coroutine.LifecycleCallback;

import app.registry.StateOwner;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.s_2;

import java.util.LinkedHashMap;

/**
 * Controls saving the state of a component so that it can be restored later.
 */
public final class SavedStateController {

    public final StateOwner owner;
    public final ActionTask attachCallback;
    public final ProviderMap components;
    public final LinkedHashMap providers;
    public boolean attached;
    public boolean restored;
    public boolean allowRestore;
    public Bundle savedState;

    /**
     *
     * @param owner The owner of the state to be saved and restored
     * @param attachCallback Invoked when the controller is attached.
     */
    public SavedStateController(StateOwner owner, ActionTask attachCallback) {
        this.owner = owner;
        this.attachCallback = attachCallback;
        this.components = new ProviderMap();
        this.providers = new LinkedHashMap();
        // Restoring is allowed from construction on; no saved bundle exists until one is set.
        this.allowRestore = true;
    }

    /**
     * Performing initialization, is needed before
     * accessing any other methods on this instance.
     */
    public void performAttach() {
        final LifecycleOwner lifecycleOwner = owner;
        // Attaching is allowed only while the owner's lifecycle is still in its initial state; any
        // later state throws before the callback runs.
        if (((LifecycleRegistry) lifecycleOwner.getLifecycle()).d != s_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        } else if (attached) {
            throw new IllegalStateException("SavedStateRegistry was already attached.");
        } else {
            // The attach callback runs before the lifecycle observer is added and before attached
            // is set, so if it throws, attached stays false.
            attachCallback.invoke();
            lifecycleOwner.getLifecycle().a(new LifecycleCallback(2, this));
            attached = true;
        }
    }
}
