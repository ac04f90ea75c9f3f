package data.store

/**
 *
 * Representing a object which gets stored
 * in one of the data stores.
 *
 * It contains a version code next to the data.
 *
 */
public data class DataStoreContent(
    val versionCode: Int,
    val data: Any?
)
