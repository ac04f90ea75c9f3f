/*
 * Open base holding a priority, an optional title and a description.
 */
package app.async

internal open class WebViewOption(
    val priority: Int,
    val title: String?,
    val description: String
)
