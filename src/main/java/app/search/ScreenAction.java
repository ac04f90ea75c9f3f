/*
 * Element block that adds one entry to an ElementBuilder, keyed by the holder's element id. The
 * entry is a VisualSearchFunction1 whose code depends on kind: 0 uses 5, 1 uses 3, 2 uses 2, and
 * any other kind uses 4.
 */
package app.search;

import app.core.Unit;
import app.elements.ElementBuilder;
import app.elements.ElementHolder;
import app.functions.ElementBlock;

public final class ScreenAction implements ElementBlock {
    public final int kind;
    public final ElementHolder state;

    public ScreenAction(int i10, ElementHolder elementHolder) {
        this.kind = i10;
        this.state = elementHolder;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                ElementBuilder elementBuilder = (ElementBuilder) obj;
                elementBuilder.add(this.state.element.id, new VisualSearchFunction1(5));
                break;
            case 1:
                ((ElementBuilder) obj).add(this.state.element.id, new VisualSearchFunction1(3));
                break;
            case 2:
                ((ElementBuilder) obj).add(this.state.element.id, new VisualSearchFunction1(2));
                break;
            default:
                ((ElementBuilder) obj).add(this.state.element.id, new VisualSearchFunction1(4));
                break;
        }
        // Returns Unit for every kind; the builder is the only object changed.
        return Unit.INSTANCE;
    }
}
