package app.analytics.snowplow;

import androidx.datastore.core.DataStore;
import ch.jalnomex.app.Settings$CookieConsentDto;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Turns a data store into a state flow that always holds a current value.
 */
public final class DataFlowHolder {
    public final DataStore source;
    public final StateFlow stateFlow;

    public DataFlowHolder(DataStore source, CoroutineDispatcher dispatcher) {
        this.source = source;
        Flow data = source.getData();
        // Exposes the mapped store data as a state flow in a scope on the given dispatcher.
        this.stateFlow = FlowKt.stateIn(FlowKt.map(data, (dto, continuation) -> toCookieConsent((Settings$CookieConsentDto) dto)), CoroutineScopeKt.CoroutineScope(dispatcher), SharingStarted.Companion.getEagerly(), null);
    }

    /**
     * The stored consent, or null while any of the three consent flags is unset. Where the flags
     * are set but a version is not, an accepted category gets a fixed version and a refused one 0.
     */
    static CookieConsent toCookieConsent(Settings$CookieConsentDto it) {
        if (!it.hasFunctional() || !it.hasMarketing() || !it.hasPerformance()) {
            return null;
        }
        if (it.hasFunctionalVersion() && it.hasMarketingVersion() && it.hasPerformanceVersion()) {
            return new CookieConsent(it.getFunctional(), it.getFunctionalVersion(), it.getMarketing(), it.getMarketingVersion(), it.getPerformance(), it.getPerformanceVersion());
        }
        return new CookieConsent(it.getFunctional(), it.getFunctional() ? 1 : 0, it.getMarketing(), it.getMarketing() ? 3 : 0, it.getPerformance(), it.getPerformance() ? 1 : 0);
    }
}
