package web

/** The payment sheet to show (CheckoutViewModel.paymentSheet): its channels, and what choosing one or closing it does. */
data class WebViewTypeParams(
    val channels: List<String>,
    val onSelected: (String) -> Unit,
    val onCancel: () -> Unit,
)
