package app.storage2

import android.content.SharedPreferences

/** Stores a boolean value under the given key. */
val booleanPreferenceWriter: (SharedPreferences.Editor, String, Boolean) -> Unit =
    SharedPreferences.Editor::putBoolean
