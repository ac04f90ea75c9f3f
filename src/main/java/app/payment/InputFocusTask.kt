/*
 * Focuses the card form's input, then posts itself again with kind 1. That second pass runs e() on
 * a controller built from the window and its decor view, with the controller class picked by
 * platform version.
 */
package app.payment

import android.os.Build
import viewtraversal.e2_2
import viewtraversal.f2_2
import viewtraversal.g2_2
import zl.c_2

class InputFocusTask(val owner: CardFormViewModel, val kind: Int): Runnable {
	override fun run() {
		when (kind) {
			0 -> {
				owner.input.requestFocus()
				// Posting kind 1 to the input's queue runs the second step after this focus
				// request, not during it.
				owner.input.post(InputFocusTask(owner, 1))
			}

			else -> {
				val window = owner.J().window
				val decorView = window.decorView

				val keyboardController = c_2(decorView)
				// pick the controller implementation matching the running platform version
				(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM)
					g2_2(window, keyboardController)
				else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
					f2_2(window, keyboardController)
				else
					e2_2(window, keyboardController))
					.e()
			}
		}
	}
}
