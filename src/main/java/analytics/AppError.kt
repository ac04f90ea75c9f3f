/*
 * Base type for reportable errors, each carrying a description string.
 */
package analytics

abstract class AppError(
    val description: String,
)
