package app.storage2

import android.content.SharedPreferences

/** Stores a boolean value under the given key. */
val booleanPreferenceWriter: (SharedPreferences.Editor, String, Boolean) -> Unit =
    { editor, key, value -> editor.putBoolean(key, value) }
