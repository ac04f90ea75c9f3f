/*
 * Immutable value holding one flag, overwritten; equality, hashing and text all depend on that
 * flag alone.
 */
package ch;

import app.compose.StringBuilderUtils;

public final class AddViewLoadingTime {
    public final boolean overwritten;

    public AddViewLoadingTime(boolean overwritten) {
        this.overwritten = overwritten;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            return (other instanceof AddViewLoadingTime) && this.overwritten == ((AddViewLoadingTime) other).overwritten;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The second term gets only constant false arguments, so it is the same for every
        // instance, and equal flags always give equal hashes.
        return Boolean.hashCode(this.overwritten) + StringBuilderUtils.hashBoolean(Boolean.hashCode(false) * 31, 31, false);
    }

    @Override
    public final String toString() {
        return "AddViewLoadingTime(noView=false, noActiveView=false, overwritten=" + this.overwritten + ')';
    }
}
