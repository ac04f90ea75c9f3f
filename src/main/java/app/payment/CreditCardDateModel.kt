/*
 * Holds a card expiry string and checks it as four-character MMYY, with both the month and the
 * year in range.
 */
package app.payment

data class CreditCardDateModel(@JvmField var date: String = "") {
    // Expects MMYY: a month from 01 to 12 followed by a year from 25 to 99.
    val isExpiryValid: Boolean
        get() {
            if (date.length == 4) {
                val monthPartOfDate = if (date.length >= 2) date.substring(0, 2).toIntOrNull() else null
                if (monthPartOfDate != null && monthPartOfDate in 1..12) {
                    val yearPartOfDate = if (date.length == 4) date.substring(2).toIntOrNull() else null
                    if (yearPartOfDate != null && yearPartOfDate in 25..99) {
                        // For example, "0826" gives month 8 and year 26, so it passes; "1324"
                        // fails at month 13 and "0824" fails at year 24.
                        return true
                    }
                }
                return false
            }
            return false
        }
}
