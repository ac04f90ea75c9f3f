/*
 * RecyclerView.ViewHolder that only wraps the given item view and adds no state.
 */
package app.payment;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public final class PaymentViewHolder extends RecyclerView.ViewHolder {
    public PaymentViewHolder(View view) {
        super(view);
    }
}
