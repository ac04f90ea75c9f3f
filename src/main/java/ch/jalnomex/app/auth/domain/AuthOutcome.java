/*
 * Empty abstract base for authentication outcomes; SignedOut is one subclass of it.
 */
package ch.jalnomex.app.auth.domain;

public abstract class AuthOutcome {
}
