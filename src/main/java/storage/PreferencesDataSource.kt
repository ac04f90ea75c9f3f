package storage

/**
 * Two untyped slots; whoever builds it decides what each holds (the app graph puts, for example,
 * the CookieManager and the main dispatcher in them), and readers cast them back.
 */
class PreferencesDataSource {
    var first: Any? = null
    var second: Any? = null
}
