/*
 * Shows a one-button alert dialog for an authentication error type and turns a Gson object into a
 * Synthetics value. showAuthError maps each AuthErrorType to a title resource and a message
 * resource through two exhaustive when expressions, then builds and shows the dialog; the OK
 * button only dismisses it. parseSynthetics reads two required strings and one optional boolean.
 * It rethrows three low-level exception types as JsonParseException, so callers handle a single
 * exception type.
 */
package app.core4

import android.content.Context
import app.launch.AuthErrorType
import com.galaxusapp.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import zg.Synthetics

object AuthErrorDialogs {
    fun showAuthError(
        context: Context,
        type: AuthErrorType,
    ) {
        // The builder is configured inside apply, and create().show() runs on its result, so the
        // dialog is already showing when this returns; no reference to it is handed back.
        MaterialAlertDialogBuilder(context).apply {
            setTitle(
                when (type) {
                    // LOGIN_FLOW_START_ERROR and LOGIN_ERROR share the login title, and
                    // INVALID_GRANT_ERROR and STORE_RESTORE_CREDENTIALS_ERROR share the invalid-grant
                    // title; only the text resource tells them apart.
                    AuthErrorType.LOGIN_FLOW_START_ERROR -> R.string.app_auth_error_login_title

                    AuthErrorType.LOGIN_ERROR -> R.string.app_auth_error_login_title

                    AuthErrorType.INVALID_GRANT_ERROR -> R.string.app_auth_invalid_grant_error_title

                    AuthErrorType.NO_SUITABLE_BROWSER -> R.string.app_auth_error_browser_title_android

                    AuthErrorType.ILLEGAL_STATE_BROWSER_ERROR -> R.string.app_auth_error_tabs_title_android

                    AuthErrorType.STORE_RESTORE_CREDENTIALS_ERROR -> R.string.app_auth_invalid_grant_error_title

                    AuthErrorType.RATING_DIALOG_MOCK -> R.string.rating_dialog_mock_title
                },
            )
            setMessage(
                when (type) {
                    AuthErrorType.LOGIN_FLOW_START_ERROR -> R.string.app_auth_error_button_text

                    AuthErrorType.LOGIN_ERROR -> R.string.app_auth_error_login_text

                    AuthErrorType.INVALID_GRANT_ERROR -> R.string.app_auth_invalid_grant_error_text

                    AuthErrorType.NO_SUITABLE_BROWSER -> R.string.app_auth_error_browser_text_android

                    AuthErrorType.ILLEGAL_STATE_BROWSER_ERROR -> R.string.app_auth_error_tabs_text_android

                    // STORE_RESTORE_CREDENTIALS_ERROR uses the generic app_auth_error_text
                    // message, not the invalid-grant text whose title it shares.
                    AuthErrorType.STORE_RESTORE_CREDENTIALS_ERROR -> R.string.app_auth_error_text

                    AuthErrorType.RATING_DIALOG_MOCK -> R.string.rating_dialog_mock_text
                },
            )
            setPositiveButton(
                R.string.app_auth_button_ok,
                { dialog, _ -> dialog.dismiss() },
            )
        }.create().show()
    }

    fun parseSynthetics(v: JsonObject): Synthetics {
        try {
            // A missing test_id or result_id makes get return null, so asString throws
            // NullPointerException, which the catch below rewraps.
            val testId = v.get("test_id").asString
            val resultId = v.get("result_id").asString
            // injected is optional: a missing key leaves injectedBoolean null instead of failing.
            val injected = v.get("injected")
            val injectedBoolean = injected?.asBoolean
            return Synthetics(testId = testId, resultId = resultId, injected = injectedBoolean)
        } catch (e: IllegalStateException) {
            throw JsonParseException("Unable to parse json into type Synthetics", e)
        } catch (e: NumberFormatException) {
            throw JsonParseException("Unable to parse json into type Synthetics", e)
        } catch (e: NullPointerException) {
            throw JsonParseException("Unable to parse json into type Synthetics", e)
        }
    }
}
