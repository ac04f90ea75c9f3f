/*
 * Declares an empty abstract base type that result classes can extend.
 */
package ch.jalnomex.app.auth.data;

public abstract class AuthResult {
}
