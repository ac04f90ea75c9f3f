/*
 * Boolean supplier over SearchState. Kind 0 reports whether a current item is present; any other
 * kind reports that the secondary flag is off and no item is present.
 */
package app.search;

import app.functions.Supplier;
import app.searchstate.SearchItem;
import app.searchstate.SearchState;

public final class NullCheckCondition implements Supplier {
    public final int kind;
    public final SearchState stateHolder;

    public NullCheckCondition(SearchState searchState, int i10) {
        this.kind = i10;
        this.stateHolder = searchState;
    }

    @Override
    public final Object invoke() {
        boolean result;
        switch (this.kind) {
            case 0:
                result = ((SearchItem) this.stateHolder.currentItem.getValue()) != null;
                break;
            default:
                // E.g. flag false and item null gives true, while a true flag short-circuits to
                // false without reading the item.
                result = !((Boolean) this.stateHolder.secondaryFlag.getValue()).booleanValue() && ((SearchItem) this.stateHolder.currentItem.getValue()) == null;
                break;
        }
        return Boolean.valueOf(result);
    }
}
