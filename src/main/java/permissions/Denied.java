/*
 * Value type for a denied permission, carrying whether a rationale should be shown.
 */
package permissions;

public final class Denied implements PermissionStatus {
    public final boolean shouldShowRationale;

    public Denied(boolean shouldShowRationale) {
        this.shouldShowRationale = shouldShowRationale;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }
        if(!(object instanceof Denied)) {
            return false;
        }
        // Two Denied values are equal exactly when their rationale flags match. A non-Denied
        // object is never equal.
        return this.shouldShowRationale == ((Denied)object).shouldShowRationale;
    }

    @Override
    public final int hashCode() {
        // The hash depends only on the flag, so equal values always hash alike.
        return Boolean.hashCode(this.shouldShowRationale);
    }

    @Override
    public final String toString() {
        // This yields, for example, Denied(shouldShowRationale=true).
        StringBuilder builder = new StringBuilder("Denied(shouldShowRationale=");
        return builder.append(this.shouldShowRationale).append(')').toString();
    }
}
