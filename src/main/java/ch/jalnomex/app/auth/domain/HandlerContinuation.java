/*
 * Suspend frame for AuthDomainRepository.updateLoginState. It keeps an AuthState across
 * suspensions. On resumption it stores the result in value and calls updateLoginState again with
 * null and this frame.
 */
package ch.jalnomex.app.auth.domain;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HandlerContinuation extends ContinuationImpl {
    public int label;
    public AuthState state;
    public Object value;
    public final AuthDomainRepository owner;

    public HandlerContinuation(AuthDomainRepository authDomainRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authDomainRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.updateLoginState(null, this);
    }
}
