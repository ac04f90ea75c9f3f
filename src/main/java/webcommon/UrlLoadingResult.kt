package webcommon

/** What becomes of a link the web view is about to follow (CheckoutViewModel.onInterceptUrl). */
interface UrlLoadingResult
