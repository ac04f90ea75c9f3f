package app.links

/**
 * The answer of the page check (PageAvailabilityChecker): whether the shop's web server has the
 * page.
 */
sealed class PageAvailability

/** The server answered with anything but 404. */
object PageAvailable : PageAvailability()

/** The server answered 404. */
object PageUnavailable : PageAvailability()
