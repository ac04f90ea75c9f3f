package app.storage2

import android.content.SharedPreferences

/** Stores a possibly null string value under the given key. */
val nullableStringPreferenceWriter: (SharedPreferences.Editor, String, String?) -> Unit =
    { editor, key, value -> editor.putString(key, value) }
