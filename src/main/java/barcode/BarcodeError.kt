/*
 * Describes an error dialog by resource IDs; messageArgs defaults to an empty array, so
 * implementations without placeholders need not override it.
 */
package barcode

/**
 * What the barcode error dialog shows for a scan that opens no product page: its title, text,
 * picture and button, as resources; [messageArgs] fill the text's placeholders.
 */
interface BarcodeError {
    val titleRes: Int
    val messageRes: Int
    val imageRes: Int
    val buttonTextRes: Int
    val messageArgs: Array<out Any> get() = emptyArray()
}
