/*
 * Comparator whose behaviour depends on mode. Mode 0 compares FeatureEntry values by their string
 * keys. Any other mode compares with the delegate and breaks ties by the layout nodes' Z-index
 * order.
 */
package app.sort;

import app.core.LayoutNode;

import java.util.Comparator;

import semantics.Content;

import base.FeatureEntry;

public final class ComparatorWrapper implements Comparator {
    public final Comparator delegate;
    public final int mode;

    /**
     * The delegate is stored the same way in both switch branches. Only the mode field changes
     * what compare does.
     */
    public ComparatorWrapper(Comparator delegate, int i) {
        this.mode = i;
        switch (i) {
            case 1: {
                this.delegate = delegate;
                break;
            }
            default: {
                this.delegate = delegate;
                break;
            }
        }
    }

    // Mode 0 compares the entries' keys; otherwise ties fall back to the layout node comparator
    @Override
    public final int compare(Object first, Object second) {
        // Mode 0 assumes both arguments are FeatureEntry objects with String keys; other types
        // fail the casts.
        switch (this.mode) {
            case 0: {
                FeatureEntry firstEntry = (FeatureEntry) first;
                String firstKey = (String) firstEntry.key;
                FeatureEntry secondEntry = (FeatureEntry) second;
                String secondKey = (String) secondEntry.key;
                Comparator comparator = this.delegate;
                return comparator.compare(firstKey, secondKey);
            }
            default: {
                Comparator comparator = this.delegate;
                int result = comparator.compare(first, second);
                // The tie-break runs only on a delegate result of 0. For example, two Content
                // values the delegate ranks equal get their order from
                // LayoutNode.Z_INDEX_COMPARATOR on their nodes.
                if (result == 0) {
                    LayoutNode layoutNode1 = ((Content) first).node;
                    LayoutNode layoutNode2 = ((Content) second).node;
                    result = LayoutNode.Z_INDEX_COMPARATOR.compare(layoutNode1, layoutNode2);
                }
                return result;
            }
        }
    }
}
