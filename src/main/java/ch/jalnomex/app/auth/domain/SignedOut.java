/*
 * Stateless signed-out outcome, shared through the single INSTANCE.
 */
package ch.jalnomex.app.auth.domain;

public final class SignedOut extends AuthOutcome {
    public static final SignedOut INSTANCE = new SignedOut();
}
