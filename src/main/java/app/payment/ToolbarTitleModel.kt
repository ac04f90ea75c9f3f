package app.payment

/**
 * Toolbar title text, a centring flag and an optional content description.
 */
data class ToolbarTitleModel(
    val title: CharSequence,
    val centered: Boolean,
    val contentDescription: String?,
)
