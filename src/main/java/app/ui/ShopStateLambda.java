/*
 * No-argument lambda over a list state: classId 0 returns TRUE when either listState.e.b or
 * listState.e.c reports g() above zero, e.g. 0 and 3 gives TRUE; any other id returns
 * listState.g().n.
 */
package app.ui;

import app.dispatch3.i1_2;

import app.list.r_2;

import jp.Function0;

public final class ShopStateLambda implements Function0 {
    public final int classId;
    public final r_2 listState;

    public ShopStateLambda(r_2 listState, int i) {
        this.classId = i;
        this.listState = listState;
    }

    @Override
    public final Object invoke() {
        int i = this.classId;
        switch (i) {
            case 0:
                r_2 listState = this.listState;
                if (((i1_2) listState.e.b).g() <= 0 && ((i1_2) listState.e.c).g() <= 0) {
                    return Boolean.FALSE;
                }
                return Boolean.TRUE;
            default:
                return this.listState.g().n;
        }
    }
}
