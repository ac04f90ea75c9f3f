/*
 * A function object that copies its handlers, flags and the current, back and forward info into a
 * shared NavigationEventDispatcherState, then asks the dispatcher's processor to pick up the
 * changes. The enabled flag is compared before it is written, so refreshEnabledState runs only on
 * an actual change. updateState is called last, so it sees every field already written.
 */
package app.navigation

class NavigationStateUpdater(
    private val state: NavigationEventDispatcherState,
    private val dispatcherEnabled: Boolean,
    private val backHandler: () -> Unit,
    private val forwardHandler: () -> Unit,
    private val saveStateEnabled: Boolean,
    private val onPopCallback: () -> Unit,
    private val onPushCallback: () -> Unit,
    private val navigationInfo: NavigationInfo
) : () -> Unit {
    override fun invoke() {
        if (state.isEnabled != dispatcherEnabled) {
            state.isEnabled = dispatcherEnabled
            state.dispatcher?.processor?.refreshEnabledState()
        }
        state.onBack = backHandler
        state.onForward = forwardHandler
        state.saveStateEnabled = saveStateEnabled
        state.onPop = onPopCallback
        state.onPush = onPushCallback
        // Each info value is read once at call time; later changes reach the state only on the
        // next invoke.
        val currentInfo = navigationInfo.currentInfo.value
        val backInfo = navigationInfo.backInfo.value
        val forwardInfo = navigationInfo.forwardInfo.value
        state.currentInfo = currentInfo
        state.backInfo = backInfo
        state.forwardInfo = forwardInfo
        state.dispatcher?.processor?.updateState(state)
    }
}
