package app.payment

/**
 * Store information about the number of transactions and the date it was created
 *
 * @property counter The number of transactions
 * @property date The date the transactions counter was created
 */
data class Data (
    var counter: Int,
    var date: String
)
