/*
 * Relays a redirect URL from its starting intent to whatever app handles it as an ACTION_VIEW. It
 * then hands that app's result code and data back to its own caller and closes. A missing URL ends
 * it at once as cancelled.
 */
package ch.datatrans.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

class VippsRelayActivity: ComponentActivity() {

    companion object {
        const val VIPPS_EXTRA_REDIRECT_URL = "REDIRECT_URL"
    }

    // Passes the result of the launched redirect back to the caller and closes this activity
    private val redirectLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult: ActivityResult ->
            setResult(activityResult.resultCode, activityResult.data)
            finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val redirectUrl = intent?.extras?.getString(VIPPS_EXTRA_REDIRECT_URL)
        // With no URL, the caller gets RESULT_CANCELED with no data, and nothing is launched.
        if (redirectUrl == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }

        // Launches only on a fresh start. After recreation, the launcher registered at
        // construction still delivers the pending result, so launching again would open the
        // redirect twice.
        if (savedInstanceState == null) {
            val dataInRedirectUrl = Uri.parse(redirectUrl)
            val intentFromRedirectUrl = Intent(Intent.ACTION_VIEW, dataInRedirectUrl)
            redirectLauncher.launch(intentFromRedirectUrl)
        }
    }
}
