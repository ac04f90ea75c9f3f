/*
 * Looks up the icon and text views once, at construction. A click anywhere on the view goes to an
 * AdapterClickListener of kind 2 that holds the adapter and this holder.
 */
package app.payment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galaxusapp.R

class IconTextViewHolder(
    adapter: PaymentMethodAdapter,
    view: View,
) : y7.v0_2(view) {

    val icon: ImageView = view.findViewById<ImageView>(R.id.icon)

    val text: TextView = view.findViewById<TextView>(R.id.text)

    init {
        view.setOnClickListener(AdapterClickListener(2, adapter, this))
        b6.u0_2.n(view, com.google.android.material.datepicker.h_2(5))
    }
}
