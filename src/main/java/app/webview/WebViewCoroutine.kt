/*
 * Runs a WebViewController action chosen by opcode. Opcode 0 reapplies any last auth state, and 1
 * stores the checked session in the checkout flow. Opcodes 2 and 3 post visual search cancelled or
 * barcode completed, and any other opcode posts image completed.
 */
package app.webview

suspend fun WebViewController.launchWebViewCoroutine(opcode:Int): Any
{
    return when(opcode)
    {
        0 -> {
            lastAuthState?.let { applyAuthState(it) }
            Unit
        }
        1 -> {
            checkoutFlow.save(authenticationController.checkSession())
            Unit
        }
        2 -> secondaryFlow.postVisualSearchCancelled()
        3 -> secondaryFlow.postVisualSearchBarcodeCompleted()
        else -> secondaryFlow.postVisualSearchImageCompleted(
            "https://appassets.androidplatform.net/native-file-upload/image-search/latest.jpeg"
        )
    }
}
