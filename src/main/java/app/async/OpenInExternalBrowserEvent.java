/*
 * NavigationAction value wrapping one Paginator, with equality, hashing and toString all based on
 * it.
 */
package app.async;

import app.navigation.NavigationAction;

public final class OpenInExternalBrowserEvent extends NavigationAction {
    public final Paginator logContext;

    public OpenInExternalBrowserEvent(Paginator logContext) {
        this.logContext = logContext;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenInExternalBrowserEvent)) {
            return false;
        }
        // Compares by reference, so events built from distinct Paginator objects differ even when
        // those objects are equal.
        return this.logContext == ((OpenInExternalBrowserEvent) obj).logContext;
    }

    @Override
    public final int hashCode() {
        // Needs a non-null logContext.
        return this.logContext.hashCode();
    }

    @Override
    public final String toString() {
        return "OpenInExternalBrowser(logContext=" + this.logContext + ")";
    }
}
