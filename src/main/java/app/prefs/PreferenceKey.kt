package app.prefs

/** The name a preference is stored under. */
class PreferenceKey(val name: String)
