package app.core4

import android.content.Context
import app.launch.AuthErrorType
import com.galaxusapp.R
import gm.JsonObject
import gm.JsonParseException
import qj.DialogBuilder
import zg.Synthetics

object AuthErrorDialogs {
    fun showAuthError(
        context: Context,
        type: AuthErrorType,
    ) {
        // Both when blocks have no else branch, so a new AuthErrorType value will not compile
        // until it is given a title and a text resource here.
        DialogBuilder(context).apply {
            s(
                when (type) {
                    // GENERALAUTHERROR and LOGINERROR share the login title, and INVALIDTOKENERROR
                    // and UNAVAILABLEERROR share the invalid-grant title; only the text resource
                    // tells them apart.
                    AuthErrorType.GENERALAUTHERROR -> R.string.app_auth_error_login_title

                    AuthErrorType.LOGINERROR -> R.string.app_auth_error_login_title

                    AuthErrorType.INVALIDTOKENERROR -> R.string.app_auth_invalid_grant_error_title

                    AuthErrorType.BROWSERERROR -> R.string.app_auth_error_browser_title_android

                    AuthErrorType.TABSERROR -> R.string.app_auth_error_tabs_title_android

                    AuthErrorType.UNAVAILABLEERROR -> R.string.app_auth_invalid_grant_error_title

                    AuthErrorType.SYNTHETICERROR -> R.string.rating_dialog_mock_title
                },
            )
            q(
                when (type) {
                    AuthErrorType.GENERALAUTHERROR -> R.string.app_auth_error_button_text

                    AuthErrorType.LOGINERROR -> R.string.app_auth_error_login_text

                    AuthErrorType.INVALIDTOKENERROR -> R.string.app_auth_invalid_grant_error_text

                    AuthErrorType.BROWSERERROR -> R.string.app_auth_error_browser_text_android

                    AuthErrorType.TABSERROR -> R.string.app_auth_error_tabs_text_android

                    AuthErrorType.UNAVAILABLEERROR -> R.string.app_auth_error_text

                    AuthErrorType.SYNTHETICERROR -> R.string.rating_dialog_mock_text
                },
            )
            // The only button's handler just dismisses the dialog; no other action follows any
            // error type.
            r(
                R.string.app_auth_button_ok,
                { dialog, _ -> dialog.dismiss() },
            )
        }.d().show()
    }

    /**
     * Any IllegalStateException, NumberFormatException or NullPointerException raised while
     * reading is rethrown as JsonParseException with the original as cause.
     */
    fun parseSynthetics(v: JsonObject): Synthetics {
        try {
            val testId = v.r("test_id").m()
            val resultId = v.r("result_id").m()
            val injected = v.r("injected")
            // The safe call means a null from "injected" gives a null flag instead of failing.
            val injectedBoolean = injected?.d()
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
