/*
 * Adds a name provider, an integer code and an optional message to LazyEntry.
 */
package app.payment

class NamedEntry(
    val name: ContextTextProvider,
    val code: Int,
    val message: String?,
    supplier: (() -> Any?)?,
) : LazyEntry(supplier)
