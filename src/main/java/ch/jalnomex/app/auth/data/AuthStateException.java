/*
 * Throwable that carries an AuthState and describes which of its parts are missing through three
 * checks built over the exception itself.
 */
package ch.jalnomex.app.auth.data;

import net.openid.appauth.AuthState;

public final class AuthStateException extends Throwable {
    public final AuthState authState;
    public final AuthStateCheck authStateCheck;
    public final AuthStateCheck configCheck;
    public final AuthStateCheck idTokenCheck;

    public AuthStateException(AuthState authState) {
        this.authState = authState;
        // The checks keep a reference to this exception and read authState only when invoked,
        // after construction has finished.
        this.authStateCheck = new AuthStateCheck(this, 0);
        this.configCheck = new AuthStateCheck(this, 1);
        this.idTokenCheck = new AuthStateCheck(this, 2);
    }

    @Override
    public final String getMessage() {
        Object authStateStatus = this.authStateCheck.invoke();
        Object configStatus = this.configCheck.invoke();
        Object idTokenStatus = this.idTokenCheck.invoke();
        // With a null authState all three parts read "is null", and the configuration and id token
        // parts each start a new line that begins with spaces and a bar.
        StringBuilder sb = new StringBuilder("authState: ");
        sb.append(authStateStatus);
        sb.append(";\n            |authorizationServiceConfiguration: ");
        sb.append(configStatus);
        sb.append(";\n            |idToken: ");
        sb.append(idTokenStatus);
        sb.append(".");
        return sb.toString();
    }
}
