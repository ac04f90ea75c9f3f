/*
 * Sends the search type and result type as their string values and the term and exact-match flag
 * as given.
 */
package app.analytics.snowplow

/** Describes the search a barcode led to: its type, term and result. */
class SnowplowSearchMetaContext(
    val searchType: SnowplowSearchType,
    val searchTerm: String,
    val resultType: SnowplowSearchResultType?,
    val exactMatch: Boolean,
) : SnowplowContext {
    override fun getName() = "search_meta"

    override fun getSchema() = "iglu:ch.jalnomex/search_meta/jsonschema/3-0-0"

    /**
     * resultType?.value sends null when no result type is known, so the key is present either way.
     */
    override fun getProperties(): Map<String, Any?> = mapOf(
        "searchType" to searchType.value,
        "searchTerm" to searchTerm,
        "resultType" to resultType?.value,
        "exactMatch" to exactMatch,
    )
}

/**
 * Says whether the scanned code matched a product exactly or only fuzzily.
 */
enum class SnowplowSearchType(val value: String) {
    BARCODE_SCANNER_EXACT_MATCH("barcode_scanner_exact_match"),
    BARCODE_SCANNER_FUZZY_MATCH("barcode_scanner_fuzzy_match"),
}

/**
 * No results is the only result type reported.
 */
enum class SnowplowSearchResultType(val value: String) {
    NO_RESULTS("no_results"),
}
