/*
 * Disposable effect result that turns on the given system bar appearance bits through a
 * WindowInsetsController when the effect is disposed.
 */
package app.search;

import android.view.WindowInsetsController;

import androidx.compose.runtime.DisposableEffectResult;

public final class SystemBarsAppearance implements DisposableEffectResult {
    public final int $appearanceMask;
    public final WindowInsetsController $controller;

    public SystemBarsAppearance(WindowInsetsController windowInsetsController, int i10) {
        this.$controller = windowInsetsController;
        this.$appearanceMask = i10;
    }

    // A DisposableEffect's onDispose result (LifecycleDisposable reads the same name so).
    @Override
    public final void dispose() {
        // Passing the same value as appearance and mask turns on exactly those bits and leaves the
        // others unchanged; e.g. a mask with two bits set turns both on.
        this.$controller.setSystemBarsAppearance(this.$appearanceMask, this.$appearanceMask);
    }
}
