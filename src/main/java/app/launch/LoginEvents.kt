package app.launch

/** A login that MainViewModel reports as started and not yet finished. */
object AuthInProgressEvent

/** A navigation that MainViewModel asks MainActivity for. */
object AppNavigationEvent
