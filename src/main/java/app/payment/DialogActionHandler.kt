/*
 * Runs one of three fragment actions chosen by actionType and ignores p1. Code 0 unregisters the
 * fragment's receiver and dismisses its dialog without a loading state. Code 1 shows a generic
 * error alert asking to retry the connection. Any other code shows an alert about a missing secure
 * connection.
 */
package app.payment

import app.dialog.AlertBuilder
import app.functions.ElementBlock
import com.galaxusapp.R

class DialogActionHandler(private val fragment: ToolbarFragment, private val actionType: Int) : ElementBlock {
    override fun invoke(p1: Any?): Any? {
        when (actionType) {
            0 -> {
                {
                    // unregisterReceiver throws IllegalArgumentException if the receiver is not
                    // registered, so this branch must run at most once per registration.
                    fragment.requireActivity().unregisterReceiver(fragment.receiver)
                    fragment.dismissDialog(false, showLoading = false)
                }()
            }
            1 -> {
                {
                    AlertBuilder(fragment.requireContext())
                        .setTitle(R.string.datatrans_sdk_error_title_generic)
                        .setMessage(R.string.datatrans_sdk_error_message_connection_retry)
                        .setPositiveButton(R.string.datatrans_sdk_error_alert_ok, null)
                        .create()
                        .show()
                }()
            }
            else -> {
                {
                    AlertBuilder(fragment.requireContext())
                        .setTitle(R.string.datatrans_sdk_error_title_generic)
                        .setMessage(R.string.datatrans_sdk_error_message_no_secure_connection)
                        .setPositiveButton(R.string.datatrans_sdk_error_alert_ok, null)
                        .create()
                        .show()
                }()
            }
        }
        return Unit
    }
}
