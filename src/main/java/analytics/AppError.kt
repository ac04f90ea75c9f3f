package analytics

/**
 * The concrete subclass's simple name is reported as errorType by ErrorLogger.
 */
sealed class AppError(
    val description: String,
)
