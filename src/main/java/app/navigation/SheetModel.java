/*
 * Holds sheet state in four l1_2 holders, each built by t_2.v from a constructor argument, or from
 * j_2.a in the case of titleState. content is the only non-final field and starts as null.
 */
package app.navigation;

import java.util.List;

import app.dispatch3.l1_2;
import app.dispatch3.t_2;

import t7.j_2;

public final class SheetModel {
    public t7.e_2 content;
    public final l1_2 items;
    public final l1_2 config;
    public final l1_2 actions;
    public final l1_2 titleState;

    public SheetModel(r7.d_2 config, List items, List actions) {
        this.titleState = t_2.v(j_2.a);
        this.items = t_2.v(items);
        this.config = t_2.v(config);
        this.actions = t_2.v(actions);
    }
}
