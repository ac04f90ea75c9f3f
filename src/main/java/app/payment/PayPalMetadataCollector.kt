/*
 * Runs the PayPal Magnes SDK to collect and submit device data for a client id, and returns the
 * resulting client metadata id.
 */
package app.payment

import android.content.Context
import android.util.Log
import lib.android.paypal.com.magnessdk.Environment
import lib.android.paypal.com.magnessdk.InvalidInputException
import lib.android.paypal.com.magnessdk.MagnesResult
import lib.android.paypal.com.magnessdk.MagnesSDK
import lib.android.paypal.com.magnessdk.MagnesSettings
import lib.android.paypal.com.magnessdk.MagnesSource

object PayPalMetadataCollector {
    fun collectMetadata(context: Context, clientId: String): String? {
        var data: MagnesResult? = null

        val settings = MagnesSettings.Builder(context)
            .setMagnesEnvironment(Environment.LIVE)
            .disableRemoteConfig(false)
            .disableBeacon(false)
            .setMagnesSource(MagnesSource.DEFAULT)
            .build()

        // The setup, with the live environment and with remote config and beacon enabled, must run
        // on the singleton before collectAndSubmit uses it.
        MagnesSDK.getInstance().setUp(settings)

        try {
            // Invalid input is logged under the DTPL tag and gives a null return. Any other
            // exception propagates to the caller.
            data = MagnesSDK.getInstance().collectAndSubmit(context, clientId, null);
        } catch (e: InvalidInputException) {
            Log.e("DTPL", e.localizedMessage)
            return null
        }

        // A result is assumed once the call returns. The id itself may still be null, and it is
        // then returned as null.
        val payPalClientMetaDataId = data!!.paypalClientMetaDataId

        payPalClientMetaDataId?.length

        // Both branches return the collected id
        return when (clientId) {
            payPalClientMetaDataId -> {
                payPalClientMetaDataId
            }

            else -> payPalClientMetaDataId
        }
    }
}
