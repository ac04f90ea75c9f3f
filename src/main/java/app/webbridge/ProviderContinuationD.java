/*
 * Continuation frame that, on resume, stores the result and calls SettingsStore.loadConsents(this)
 * again with itself as the continuation.
 */
package app.webbridge;

import ap.ContinuationImpl;

import app.settings.SettingsStore;

import uo.Result;

import zo.CoroutineSingletons;

public final class ProviderContinuationD extends ContinuationImpl {
    public int label;
    public final SettingsStore provider;
    public Object result;

    public ProviderContinuationD(SettingsStore settingsStore, ContinuationImpl continuation) {
        super(continuation);
        this.provider = settingsStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SettingsStore settingsStore = this.provider;
        Object loadConsents = settingsStore.loadConsents(this);
        // The suspension marker is passed back unchanged; any other value is wrapped in a new
        // Result, e.g. a finished call yields Result(value).
        if (loadConsents == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return loadConsents;
        }
        return new Result(loadConsents);
    }
}
