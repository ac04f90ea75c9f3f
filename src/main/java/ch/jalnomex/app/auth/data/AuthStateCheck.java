/*
 * Lazily reports, as the text "is null" or "is not null", whether one part of an exception's auth
 * state is present, with the type code choosing which part is checked.
 */
package ch.jalnomex.app.auth.data;

import kotlin.jvm.functions.Function0;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;

/**
 * Describes whether a part of the failing auth state is present: 0 the auth state itself,
 * 1 its service configuration, anything else its id token.
 */
public final class AuthStateCheck implements Function0 {
    public final int type;
    public final AuthStateException exception;

    public AuthStateCheck(AuthStateException exception, int i) {
        this.type = i;
        this.exception = exception;
    }

    @Override
    public final Object invoke() {
        // The state is read each time invoke runs, not at construction, so a later change to the
        // AuthState shows in the next answer; when the state itself is null, every type code
        // reports "is null".
        switch (this.type) {
            case 0:
                return this.exception.authState != null ? "is not null" : "is null";
            case 1: {
                AuthState authState = this.exception.authState;
                AuthorizationServiceConfiguration config = authState != null ? authState.getAuthorizationServiceConfiguration() : null;
                return config != null ? "is not null" : "is null";
            }
            default: {
                AuthState authState = this.exception.authState;
                return (authState != null ? authState.getIdToken() : null) != null ? "is not null" : "is null";
            }
        }
    }
}
