/*
 * An ErrorState that carries a dismiss callback; the second constructor wraps a message resource
 * id in FormattedText.
 */
package app.payment

class DismissibleMessage(titleResId: Int, message: ContextTextProvider, val dismissAction: () -> Unit)
	: ErrorState(titleResId, message) {
	constructor(titleResId: Int, messageResId: Int, dismissAction: () -> Unit)
		: this(titleResId, FormattedText(messageResId), dismissAction)
}
