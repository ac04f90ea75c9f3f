/*
 * Granted status with no state, shared through one INSTANCE.
 */
package permissions;

public final class Granted implements PermissionStatus {
    public static final Granted INSTANCE = new Granted();
}
