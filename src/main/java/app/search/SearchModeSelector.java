package app.search;

import app.core.Unit;
import app.flow.StateFlow;
import app.functions.Supplier;

public final class SearchModeSelector implements Supplier {
    public final int kind;
    public final VisualSearchViewModel2 owner;

    public SearchModeSelector(VisualSearchViewModel2 visualSearchViewModel2, int i10) {
        this.kind = i10;
        this.owner = visualSearchViewModel2;
    }

    @Override
    public final Object invoke() {
        // Kind 0 switches to image search; every other kind switches to the barcode scanner.
        switch (this.kind) {
            case 0:
                ((StateFlow) this.owner.modeStore).update(null, SearchMode.ImageSearch);
                return Unit.INSTANCE;
            default:
                ((StateFlow) this.owner.modeStore).update(null, SearchMode.BarcodeScanner);
                return Unit.INSTANCE;
        }
    }
}
