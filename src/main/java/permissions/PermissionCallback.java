/*
 * Callback that exposes the current permission status and can reset it.
 */
package permissions;

public interface PermissionCallback {
    void reset();

    PermissionStatus getState();
}
