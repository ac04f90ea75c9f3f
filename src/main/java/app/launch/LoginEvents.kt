package app.launch

import android.content.Intent

/** A sign-in (or sign-out) started: MainActivity opens its page and hands the answer back. */
class AuthInProgressEvent(val intent: Intent)

/** A navigation that MainViewModel asks MainActivity for. */
object AppNavigationEvent
