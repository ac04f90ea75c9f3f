/*
 * Returns one of the activity's view-model parts by kind: 0 gives the provider factory, 1 and 3
 * the store, and any other value the creation extras.
 */
package app.payment

import ch.datatrans.payment.bottomsheet.TransactionSheetActivity

class ActivityViewModelFactory(val activity: TransactionSheetActivity, val kind: Int) : () -> Any? {
	public override fun invoke(): Any? {
		return when (kind) {
			0 -> {
				activity.defaultViewModelProviderFactory
			}

			1 -> {
				activity.viewModelStore
			}

			2 -> {
				activity.defaultViewModelCreationExtras
			}

			3 -> {
				activity.viewModelStore
			}

			else -> {
				activity.defaultViewModelCreationExtras
			}
		}
	}
}
