/*
 * Availability result for when the check itself threw an error.
 */
package app.links

data class UnableToCheckPageAvailability(val throwable: Throwable) : PageAvailability()
