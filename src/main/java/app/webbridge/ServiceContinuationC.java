/*
 * Continuation frame that, on resume, stores the result and calls
 * AssistantService.sendMessage(null, this) again with itself as continuation.
 */
package app.webbridge;

import ap.ContinuationImpl;

import app.assistant.AssistantService;

import uo.Result;

import zo.CoroutineSingletons;

public final class ServiceContinuationC extends ContinuationImpl {
    public int label;
    public final AssistantService service;
    public Object result;

    public ServiceContinuationC(AssistantService assistantService, ContinuationImpl continuation) {
        super(continuation);
        this.service = assistantService;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit is set, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        AssistantService assistantService = this.service;
        Object sendMessage = assistantService.sendMessage(null, this);
        // The suspension marker is passed back unchanged; any other value is returned wrapped in a
        // new Result.
        if (sendMessage == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return sendMessage;
        }
        return new Result(sendMessage);
    }
}
