package sheet

/** Told what the user did with the payment sheet: the channel chosen, or that it was closed. */
interface PaymentSheetCallback {
    fun onSelected(channel: String)

    fun onCancel()
}
