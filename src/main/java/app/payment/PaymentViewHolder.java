package app.payment;

import android.view.View;
import app.list.ViewHolder;

/**
 * Plain view holder with no binding logic of its own.
 */
public final class PaymentViewHolder extends ViewHolder {
    public PaymentViewHolder(View view) {
        super(view);
    }
}
