/*
 * Suspend frame for AuthDomainRepository.checkSession. It keeps an AuthResult and a state value
 * across suspensions. On resumption it stores the result in cookie, marks label as resumed and
 * calls checkSession again with only this frame.
 */
package ch.jalnomex.app.auth.domain;

import ch.jalnomex.app.auth.data.AuthResult;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenContinuation extends ContinuationImpl {
    public Object cookie;
    public int label;
    public AuthResult session;
    public int state;
    public final AuthDomainRepository owner;

    public TokenContinuation(AuthDomainRepository authDomainRepository, ContinuationImpl continuation) {
        super(continuation);
        this.owner = authDomainRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.cookie = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.checkSession(this);
    }
}
