package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * Where the sign-in's AuthState is kept: the "auth_state_storage" preferences, one entry per
 * account id. The handle is opened on first use and kept until a caller drops it.
 */
class AuthStorage(val context: Context) {
    var cachedPreferences: SharedPreferences? = null

    fun preferences(): SharedPreferences =
        cachedPreferences ?: context.getSharedPreferences("auth_state_storage", Context.MODE_PRIVATE)
            .also { cachedPreferences = it }
}
