/*
 * Empty abstract base for authentication states, held by HandlerContinuation as its state.
 */
package ch.jalnomex.app.auth.domain;

public abstract class AuthState {
}
