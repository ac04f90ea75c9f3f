package ch.jalnomex.app.auth.data;

/**
 * Marker type with no members; implementations define the callback contract.
 */
public interface AuthenticationCallback {}
