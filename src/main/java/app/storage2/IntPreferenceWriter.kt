package app.storage2

import android.content.SharedPreferences

/** Stores an int value under the given key. */
val intPreferenceWriter: (SharedPreferences.Editor, String, Int) -> Unit =
    { editor, key, value -> editor.putInt(key, value) }
