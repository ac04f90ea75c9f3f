package app.shop.routing

/**
 * Runs one of the view model's coroutine jobs, selected by [kind]:
 * collecting one of its flows, or loading a value and emitting it.
 */
suspend fun ShopViewModel.checkoutSuspendAction(kind: Int) {
    // Kinds 0 to 2 collect a flow and suspend until that flow completes or the coroutine is
    // cancelled.
    when (kind) {
        0 -> tabManager.tabRequestsReadOnly.collect(ShopEventHandler(this, 0))
        1 -> authentication.observeLoginState().collect(ShopEventHandler(this, 1))
        2 -> deeplinkHandler.tabChange.collect(ShopEventHandler(this, 2))
        else -> {
            // Any other kind loads the preview image once and emits it to pendingFlow.
            val result = clipboardImageUrl()
            pendingFlow.emit(result)
        }
    }
}
