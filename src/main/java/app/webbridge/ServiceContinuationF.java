/*
 * Continuation frame that, on resume, stores the result and calls
 * AssistantService.closeSession(null, this) again with itself as continuation.
 */
package app.webbridge;

import ap.ContinuationImpl;

import app.assistant.AssistantService;

import uo.Result;

import zo.CoroutineSingletons;

public final class ServiceContinuationF extends ContinuationImpl {
    public int label;
    public final AssistantService service;
    public Object result;

    public ServiceContinuationF(AssistantService assistantService, ContinuationImpl continuation) {
        super(continuation);
        this.service = assistantService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        AssistantService assistantService = this.service;
        Object closeSession = assistantService.closeSession(null, this);
        // The suspension marker is passed back unchanged; any other value is returned wrapped in a
        // new Result.
        if (closeSession == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return closeSession;
        }
        return new Result(closeSession);
    }
}
