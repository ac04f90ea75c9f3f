package analytics

/**
 * Marks a value that ErrorLogger.reportThrowable can take as its loggable; its class's simple name
 * is reported as errorType.
 */
interface LoggableError
