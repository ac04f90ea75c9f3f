/*
 * Boolean supplier that ORs a flag from the search state with the matching flag from the view
 * state. Kind 0 combines the primary flags, and any other kind combines the secondary flags.
 */
package app.search;

import app.functions.Supplier;
import app.searchstate.SearchState;
import app.searchview.SearchViewState;

public final class CombinedFlagCondition implements Supplier {
    public final int kind;
    public final SearchState stateHolder$delegate;
    public final SearchViewState uiState;

    public CombinedFlagCondition(SearchState searchState, SearchViewState searchViewState, int i10) {
        this.kind = i10;
        this.stateHolder$delegate = searchState;
        this.uiState = searchViewState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // E.g. state primary false and view primary true yields true, and both false
                // yields false; a null flag value would fail on unboxing.
                return Boolean.valueOf(((Boolean) this.stateHolder$delegate.primaryFlag.getValue()).booleanValue() || ((Boolean) this.uiState.primaryFlag.getValue()).booleanValue());
            default:
                return Boolean.valueOf(((Boolean) this.stateHolder$delegate.secondaryFlag.getValue()).booleanValue() || ((Boolean) this.uiState.secondaryFlag.getValue()).booleanValue());
        }
    }
}
