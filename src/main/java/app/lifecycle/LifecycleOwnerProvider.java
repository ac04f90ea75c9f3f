/*
 * Gives composable code a lifecycle owner. It reads LocalLifecycleOwner first, and only when that
 * holds null does it fall back to a value obtained from the View in ComposeLocals.LocalView.
 */
package app.lifecycle;

import app.compose2.LocalProviderFactory;

import android.view.View;

import androidx.lifecycle.b1_2;
import androidx.lifecycle.p1_2;

import ui.ComposeLocals;

import app.dispatch3.Composer;
import app.dispatch3.ComposerImpl;
import app.dispatch3.CompositionLocalKey;

public abstract class LifecycleOwnerProvider {
    public static final CompositionLocalKey LocalLifecycleOwner;
    static {
        // The local's default comes from factory variant 8.
        LocalProviderFactory factory = new LocalProviderFactory(8);
        LocalLifecycleOwner = new CompositionLocalKey(factory);
    }

    public static p1_2 getLifecycleOwner(Composer composer) {
        ComposerImpl composer2 = (ComposerImpl)composer;
        p1_2 lifecycleOwner = (p1_2)composer2.consume(LocalLifecycleOwner);
        // Each branch opens a group with its own key, so switching between the provided owner and
        // the fallback replaces the group instead of reusing its slots.
        if(lifecycleOwner == null) {
            composer2.startReplaceableGroup(1260197608);
            lifecycleOwner = b1_2.h((View) composer2.consume(ComposeLocals.LocalView));
        }
        else {
            composer2.startReplaceableGroup(1260196492);
        }
        // This closes whichever group the branch opened, so every call leaves the groups balanced.
        composer2.endGroup(false);
        return lifecycleOwner;
    }
}
