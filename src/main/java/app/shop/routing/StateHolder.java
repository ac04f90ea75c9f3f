/*
 * Holds a MutableStateFlow of View that stays null until a view is set.
 */
package app.shop.routing;

import android.view.View;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class StateHolder {
    public final MutableStateFlow<View> flow = StateFlowKt.MutableStateFlow(null);
}
