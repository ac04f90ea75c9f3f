/*
 * Calls to today() that straddle midnight can return different dates.
 */
package app.time

import java.time.LocalDate

/** Gives the current date, from the system clock in the default time zone. */
class Clock {
    fun today(): LocalDate = LocalDate.now()
}
