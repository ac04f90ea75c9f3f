/*
 * Supplies an x_2 by id: id 0 builds a new one from source.b() with the builder's i set to false,
 * while any other id returns source itself.
 */
package app.links;

import kotlin.jvm.functions.Function0;

import wq.w_2;
import wq.x_2;

public final class FlagResetSupplier implements Function0 {
    public final int id;
    public final x_2 source;

    public FlagResetSupplier(x_2 client, int i) {
        this.id = i;
        this.source = client;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                w_2 builder = this.source.b();
                builder.i = false;
                return new x_2(builder);
            default:
                return this.source;
        }
    }
}
