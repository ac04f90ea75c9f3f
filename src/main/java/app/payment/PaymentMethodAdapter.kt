/*
 * Shows payment methods as rows and appends one trailing extra row when extraItem is set. a gives
 * the row count and c maps a position to one of three view types. f inflates a layout and holder
 * for that type. e fills icon-text rows from DefaultPaymentMethodModel and, by showPrimary,
 * switches the native row between its two views. Positions below items.size index items; the
 * position equal to items.size is the extra row.
 */
package app.payment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galaxusapp.R

class PaymentMethodAdapter(
    internal var items: ArrayList<Any>,
) : y7.y_2() {
    /**
     * Chooses which of the native row's two views is visible; a change shows only when e runs
     * again for that row.
     */
    internal var showPrimary: Boolean = true
    internal var extraItem: m7.j_2? = null

    override fun a(): Int {
        // E.g. three items with extraItem set gives 4, and position 3 is the extra row.
        return if (extraItem != null) items.size + 1 else items.size
    }

    override fun c(position: Int): Int {
        // If the extra item is available, reserve the last bucket for it
        if (extraItem != null && position == items.size) return TYPE_EXTRA

        // For all other items, use their position to look up what type to use
        return when (items[position]) {
            is GooglePayButtonItem -> TYPE_ICON_TEXT_NATIVE
            else -> TYPE_ICON_TEXT
        }
    }

    override fun e(holder: y7.v0_2, position: Int) {
        // PaymentViewHolder, used for the extra row, matches no branch, so that row stays as
        // inflated.
        when (holder) {
            is IconTextViewHolder -> {
                // Every item that is not a GooglePayButtonItem gets this holder, so such items
                // must be DefaultPaymentMethodModel.
                val item = items[position] as DefaultPaymentMethodModel
                val icon = holder.icon

                val text = holder.text
                icon.setImageResource(item.iconRes)
                ri.g8_2.d(text, item.text)
                text.setContentDescription(item.contentDescription)
            }

            is GooglePayNativeViewHolder -> {
                // Each branch hides one view and shows the other, so exactly one is visible.
                if (showPrimary) {
                    holder.googlePayView.visibility = View.VISIBLE
                    holder.fallbackView.visibility = View.GONE
                } else {
                    holder.googlePayView.visibility = View.GONE
                    holder.fallbackView.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun f(parent: ViewGroup, viewType: Int): y7.v0_2 {
        return when (viewType) {
            TYPE_ICON_TEXT_NATIVE -> GooglePayNativeViewHolder(
                this,
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.dtpl_google_pay_native_item, parent, false),
            )

            TYPE_EXTRA -> {
                val binding = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dtpl_other_payment_method_item, parent, false)

                PaymentViewHolder(binding).apply {
                    binding.setOnClickListener(
                        com.google.android.material.datepicker.o_2(6, this@PaymentMethodAdapter),
                    )
                }
            }

            else -> {
                val binding = LayoutInflater.from(parent.context)
                    .inflate(R.layout.dtpl_payment_method_item, parent, false)

                // Clips the icon's drawing to the view's outline.
                binding.findViewById<ImageView>(R.id.icon).clipToOutline = true
                IconTextViewHolder(this, binding)
            }
        }
    }

    private companion object {
        /**
         * These values are what c returns and f switches on; any value other than 1 and 2 falls to
         * the icon-text layout.
         */
        const val TYPE_ICON_TEXT = 0
        const val TYPE_EXTRA = 1
        const val TYPE_ICON_TEXT_NATIVE = 2
    }
}
