/*
 * Passes an activity result code and intent to the owner's view model, cast to GooglePayMethod.
 */
package app.payment

import android.content.Intent

class IntentHandler(
    private val owner: GooglePayActivity,
    private val resultCode: Int,
    private val data: Intent?
) {

    suspend fun run() {
        (owner.viewModel.value as GooglePayMethod).handleActivityResult(resultCode, data)
    }
}
