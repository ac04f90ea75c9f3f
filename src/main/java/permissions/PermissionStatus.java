package permissions;

/**
 * A runtime permission's state as the app last read it: Granted, or Denied with whether the system
 * would show a rationale.
 */
public interface PermissionStatus {
}
