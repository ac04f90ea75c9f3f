/*
 * Function1 that sets a MenuItem's visibility from the Boolean it receives and returns
 * Unit.INSTANCE.
 */
package app.payment;

import android.view.MenuItem;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MenuItemVisibilityHandler implements Function1 {
    public final int kind;
    public final MenuItem menuItem;

    public MenuItemVisibilityHandler(int kind, MenuItem menuItem) {
        this.kind = kind;
        this.menuItem = menuItem;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        // obj must be a Boolean: any other type fails this cast, and null fails when it is unboxed
        // below.
        Boolean bool = (Boolean) obj;
        // All three branches, for 0, 1 and any other kind, set the visibility the same way.
        switch (kind) {
            case 0:
                boolean booleanValue = bool;
                menuItem.setVisible(booleanValue);
                return Unit.INSTANCE;
            case 1:
                boolean booleanValue2 = bool;
                menuItem.setVisible(booleanValue2);
                return Unit.INSTANCE;
            default:
                boolean booleanValue3 = bool;
                menuItem.setVisible(booleanValue3);
                return Unit.INSTANCE;
        }
    }
}
