package ch.jalnomex.app.shared.analytics;

import events.DialogEvent;

/**
 * Singleton dialog event whose equality depends only on its type.
 */
public final class DialogComplete extends DialogEvent {
    public static final DialogComplete INSTANCE = new DialogComplete(null);

    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof DialogComplete);
    }

    public final int hashCode() {
        return -24480837;
    }

    public final String toString() {
        return "DialogComplete";
    }

    public DialogComplete(Object obj) {
        super(obj);
    }
}
