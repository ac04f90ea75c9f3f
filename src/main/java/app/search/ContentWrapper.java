/*
 * Composable wrapper that renders VisualSearchSheet for its owner view model and content supplier.
 * Kind 0, from the two-argument constructor, honours the composer's skip check; kind 1 calls the
 * sheet unconditionally, with flags from ComposerFlags.update(1).
 */
package app.search;

import app.core.Unit;
import app.dispatch3.ComposerFlags;
import app.dispatch3.UiComposer;
import app.dispatch3.UiComposerImpl;
import app.functions.Function2;
import app.functions.Supplier;
import app.ui.screen.VisualSearchKt;

public final class ContentWrapper implements Function2 {
    public final int kind;
    public final Supplier content;
    public final VisualSearchViewModel2 owner;

    public ContentWrapper(VisualSearchViewModel2 visualSearchViewModel2, Supplier supplier) {
        this.kind = 0;
        this.owner = visualSearchViewModel2;
        this.content = supplier;
    }

    // The int argument only selects this variant; its value is not kept.
    public ContentWrapper(VisualSearchViewModel2 visualSearchViewModel2, Supplier supplier, int i10) {
        this.kind = 1;
        this.owner = visualSearchViewModel2;
        this.content = supplier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                int intValue = ((Integer) obj2).intValue();
                // changed is false only when the low two bits equal 2; e.g. 2 gives false, while
                // 0, 1 and 3 give true.
                boolean changed = (intValue & 3) != 2;
                UiComposerImpl composerImpl = (UiComposerImpl) ((UiComposer) obj);
                // shouldRun gets bit 0 and changed; when it declines, skipGroup is called instead
                // of drawing the sheet.
                if (composerImpl.shouldRun(intValue & 1, changed)) {
                    VisualSearchKt.VisualSearchSheet(this.owner, this.content, composerImpl, 0);
                } else {
                    composerImpl.skipGroup();
                }
                return Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int flags = ComposerFlags.update(1);
                VisualSearchKt.VisualSearchSheet(this.owner, this.content, (UiComposer) obj, flags);
                return Unit.INSTANCE;
        }
    }
}
