/*
 * Receives lists of states when entries are added or removed.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

public interface ChangeListener {
    void onAdded(ArrayList states);

    void onRemoved(List states);
}
