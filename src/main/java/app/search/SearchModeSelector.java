/*
 * No-argument callback that writes a mode into the owner view model's mode store. Kind 0 selects
 * ImageSearch, and any other kind selects BarcodeScanner; each call returns Unit.
 */
package app.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchModeSelector implements Function0<Object> {
    public final int kind;
    public final VisualSearchViewModel owner;

    public SearchModeSelector(VisualSearchViewModel visualSearchViewModel2, int i10) {
        this.kind = i10;
        this.owner = visualSearchViewModel2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.getModeStore().setValue(SearchMode.ImageSearch);
                return Unit.INSTANCE;
            default:
                this.owner.getModeStore().setValue(SearchMode.BarcodeScanner);
                return Unit.INSTANCE;
        }
    }
}
