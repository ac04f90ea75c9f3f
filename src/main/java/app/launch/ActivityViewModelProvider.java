/*
 * Lazily supplies one of three view-model dependencies from MainActivity, chosen by id and read
 * from the activity on each invoke: 0 gives the default factory, 1 the view-model store, and any
 * other id the default creation extras.
 */
package app.launch;

import ch.jalnomex.app.main.presentation.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ActivityViewModelProvider implements Function0 {
    public final int id;
    public final MainActivity activity;

    public ActivityViewModelProvider(MainActivity mainActivity, int i) {
        this.id = i;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.activity.getDefaultViewModelProviderFactory();
            case 1:
                return this.activity.getViewModelStore();
            default:
                return this.activity.getDefaultViewModelCreationExtras();
        }
    }
}
