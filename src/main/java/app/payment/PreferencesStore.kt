/*
 * Writes string values into one named shared-preferences file opened in private mode.
 */
package app.payment

import android.content.Context
import android.content.SharedPreferences

internal class PreferencesStore(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("ch.datatrans.shared_preferences", 0)

    fun putString(key: String, value: String?, useSync: Boolean) {
        val editor = this.preferences.edit()
        editor.putString(key, value)
        // commit writes before returning. apply queues the write in the background.
        if (useSync) {
            editor.commit()
            return
        }
        editor.apply()
    }
}
