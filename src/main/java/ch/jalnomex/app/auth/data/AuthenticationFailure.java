/*
 * Marker interface with no members; implementing it only tags a type.
 */
package ch.jalnomex.app.auth.data;

public interface AuthenticationFailure {}
