package app.shop.routing;

import app.dispatch3.l1_2;

public final class StateHolder {
    public final l1_2 flow = m2.t_2.v(null);
}
