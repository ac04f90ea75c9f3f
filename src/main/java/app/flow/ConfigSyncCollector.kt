/*
 * Emits the store's current value to the collector first, then collects a flow built from the
 * source's primary and secondary flows, passing each item through an emit reference paired with a
 * DelayedToggle callback.
 */
package app.flow

import eq.c0_2
import eq.x0_2
import kotlinx.coroutines.flow.FlowCollector

class ConfigSyncCollector(
    @JvmField val source: ConfigSource,
    @JvmField val enabled: Boolean,
) {

    suspend operator fun invoke(collector: FlowCollector<Boolean>) {
        // Emit the current value first, then forward every later update.
        collector.emit(source.store.current())
        x0_2.s(
            source.primary,
            x0_2.j(source.secondary),
        ).collect(c0_2(MethodReferenceAdapter(0, collector), DelayedToggle(source, enabled)::invoke, 2))
    }
}
