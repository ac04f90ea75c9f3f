package login

import android.content.Intent

/** The intent that opens the sign-in (or sign-out) page in the browser; the host starts it. */
class LoginIntent(val intent: Intent)
