/*
 * Pairs accepted MIME types with file chooser result and cancel callbacks.
 */
package app.async

data class FileUploadRequest(
    val mimeTypes: List<String>,
    val onFileChooserResult: (Any?) -> Unit,
    val onFileChooserCancelled: () -> Unit,
)
