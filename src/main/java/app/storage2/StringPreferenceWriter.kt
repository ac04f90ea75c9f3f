package app.storage2

import android.content.SharedPreferences

/** Stores a string value under the given key. */
val stringPreferenceWriter: (SharedPreferences.Editor, String, String) -> Unit =
    { editor, key, value -> editor.putString(key, value) }
