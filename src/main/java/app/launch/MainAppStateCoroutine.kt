/*
 * Runs one long-lived job for a MainViewModel, and the variant number given at construction picks
 * which one. Most branches collect a view model flow and pass its values to a MainAppStateHandler,
 * whose own variant decides what happens to each value. Branch 2 joins the stored preferences, the
 * enabled flag and RemoteConfigMapper into the app state. Branch 7 and the fallback branch do
 * one-off work instead: they toggle state or load shops, then return.
 */
package app.launch

import ch.jalnomex.app.main.appstate.MainAppState
import ch.jalnomex.app.shared.analytics.RemoteConfigMapper
import collectors.NavigationCollector
import collectors.RefCollector
import flows.EventCollector
import flows.ForwardingCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import prefs.ConfigCollector
import prefs.saveFlag
import producers.ServiceProducer
import sync.StatusCombiner

/**
 * One of the long-running jobs started by [MainViewModel]; [variant] selects which one.
 */
class MainAppStateCoroutine(
    val viewModel: MainViewModel,
    val variant: Int,
) {
    /**
     * In the collecting branches this returns only when the collected flow completes or the
     * calling coroutine is cancelled.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        when (variant) {
            0 -> viewModel.eventSource.events.collect(EventCollector(2, viewModel))

            1 -> viewModel.statusProvider.status.collect(
                RefCollector(kotlin.jvm.internal.x_2(), MainAppStateHandler(viewModel, 0), 7)
            )

            2 -> {
                val appStateStore = viewModel.appStateStore
                // Emits once all three sources have produced a value, then again on every change
                // to any of them; RemoteConfigMapper merges the latest values, and handler variant
                // 1 stores the result as the app state.
                combine(
                    appStateStore.preferences.observe(),
                    appStateStore.enabled,
                    RemoteConfigMapper(appStateStore)
                ).collect(MainAppStateHandler(viewModel, 1))
            }

            3 -> viewModel.shopSelection.selectedShop.collect(
                ForwardingCollector(MainAppStateHandler(viewModel, 2), 10)
            )

            4 -> viewModel.sessionEvents.updates.collect(MainAppStateHandler(viewModel, 3))

            5 -> {
                val configHolder = viewModel.configHolder
                // The holder's value is read only once, so the callback flow stays built around
                // the source present when this branch starts.
                val source = configHolder.value
                callbackFlow(ServiceProducer(source, 26))
                    .collect(ConfigCollector(MainAppStateHandler(viewModel, 4), configHolder, 3))
            }

            // Calling collect() with no collector keeps the combination running only for what
            // StatusCombiner does; the emitted values are dropped.
            6 -> combine(
                viewModel.badgeSource.flow(),
                viewModel.statusProvider.status,
                StatusCombiner(viewModel, 1)
            ).collect()

            7 -> {
                saveFlag(viewModel.dataStore, true)
                val enabled = viewModel.appStateStore.enabled
                // Inverts the current flag, so true becomes false. Because the same enabled flow
                // feeds the combine in branch 2, this also reaches that job if it is running.
                enabled.value = !enabled.value
                viewModel.shopLoader.load(null)
            }

            8 -> {
                val navigation = viewModel.navigation
                navigation.store.changes().collect(
                    RefCollector(
                        kotlin.jvm.internal.x_2(),
                        ForwardingCollector(NavigationCollector(9, navigation), 14),
                        7
                    )
                )
            }

            else -> {
                // Skips the load while onboarding is the current app state; a Shop or ForcedUpdate
                // state leads to a load with a null argument.
                if (viewModel.appState.value !is MainAppState.Onboarding) {
                    viewModel.shopLoader.load(null)
                }
            }
        }
    }
}
