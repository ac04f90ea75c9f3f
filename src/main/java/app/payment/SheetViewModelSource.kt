/*
 * Returns a view-model part from owner.J() by kind: 0 store, 1 extras, 2 factory, otherwise the
 * owner itself.
 */
package app.payment

class SheetViewModelSource(val owner: CardFormViewModel, val kind: Int): () -> Any {
	override fun invoke(): Any {
		return when (kind) {
			0 -> {
				owner.J().viewModelStore
			}

			1 -> {
				owner.J().defaultViewModelCreationExtras
			}

			2 -> {
				owner.J().defaultViewModelProviderFactory
			}

			else -> {
				owner
			}
		}
	}
}
