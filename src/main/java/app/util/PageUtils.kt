package app.util

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import ch.jalnomex.app.auth.data.AuthResult
import ch.jalnomex.app.auth.data.Authorized
import ch.jalnomex.app.auth.data.Unauthorized
import ch.jalnomex.app.auth.data.UserInfo
import androidx.core.os.BundleCompat
import net.openid.appauth.AuthState
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

// A stored MIN_VALUE is told apart from a missing key by reading again with MAX_VALUE as default.
public fun Bundle.getDoubleOrThrow(key: String): Double {
    var value = getDouble(key, Double.MIN_VALUE)
    if (value == Double.MIN_VALUE && getDouble(key, Double.MAX_VALUE) == Double.MAX_VALUE) {
        LocaleUtils.throwMissingSavedStateKey(key)
    }
    return value
}

public fun Bundle.getFloatOrThrow(key: String): Float {
    var value = getFloat(key, Float.MIN_VALUE)
    if (value == Float.MIN_VALUE && getFloat(key, Float.MAX_VALUE) == Float.MAX_VALUE) {
        LocaleUtils.throwMissingSavedStateKey(key)
    }
    return value
}

public fun Bundle.getIntOrThrow(key: String): Int {
    var value = getInt(key, Int.MIN_VALUE)
    if (value == Int.MIN_VALUE && getInt(key, Int.MAX_VALUE) == Int.MAX_VALUE) {
        LocaleUtils.throwMissingSavedStateKey(key)
    }
    return value
}

public fun Bundle.getLongOrThrow(key: String): Long {
    var value = getLong(key, Long.MIN_VALUE)
    if (value == Long.MIN_VALUE && getLong(key, Long.MAX_VALUE) == Long.MAX_VALUE) {
        LocaleUtils.throwMissingSavedStateKey(key)
    }
    return value
}

/**
 * A key holding null and an absent key both end in the missing-key error.
 */
public fun Bundle.getBundleOrThrow(key: String): Bundle {
    var value = getBundle(key)
    if (value != null) {
        return value
    }
    LocaleUtils.throwMissingSavedStateKey(key)
}

public fun Bundle.getParcelableArrayListOrThrow(key: String): ArrayList<out Parcelable> {
    // From API 34 the lookup gets Bundle as the element class. Older levels use the untyped call.
    val value = if (Build.VERSION.SDK_INT >= 34) {
        BundleCompat.getParcelableArrayList(this, key, Bundle::class.java)
    } else {
        getParcelableArrayList<Bundle>(key)
    }

    return value ?: LocaleUtils.throwMissingSavedStateKey(key)
}

/**
 * This is true only when the key exists and maps to null. An absent key gives false.
 */
internal inline fun Bundle.containsNullValue(key: String): Boolean {
    return containsKey(key) && get(key) == null
}

/**
 * Returns Unauthorized if the request is not authorized, or if the id token is absent or its
 * payload fails to parse. A missing expirationTime or accessToken also gives Unauthorized.
 */
public fun AuthState.toAuthState(): AuthResult {
    if (!isAuthorized) return Unauthorized
    val token = idToken ?: return Unauthorized
    // null when the id token is absent or its payload fails to parse
    val tokenPayload = parsedIdToken
    if (tokenPayload == null) return Unauthorized

    val userInfo = UserInfo(
        tokenPayload.additionalClaims["uid"] as String?,
        tokenPayload.additionalClaims["birthdate"] as String?,
        tokenPayload.additionalClaims["gender"] as String?,
        tokenPayload.additionalClaims["euk"] as String?,
        tokenPayload.additionalClaims["ctype"] as String?,
    )

    // tokenExpirationMillis and accessToken must both be present before Authorized is built.
    val tokenExpirationMillis = accessTokenExpirationTime ?: return Unauthorized
    val authResult = Authorized(
        token,
        userInfo,
        tokenExpirationMillis,
        accessToken ?: return Unauthorized,
        getExpiresInMillis()
    )

    return authResult
}
/**
 * expirationTime is in milliseconds and the id token's expiration is in seconds. For example, 5000 ms minus 3 s
 * gives 2 s. A missing value counts as 0, and the payload is parsed again here.
 */
public fun AuthState.getExpiresInMillis(): Duration {
    // null when the id token is absent or its payload fails to parse
    val tokenPayload = parsedIdToken
    val expiresAtMillis = tokenPayload?.expiration ?: 0L
    val tokenExpirationMillis = accessTokenExpirationTime ?: 0L
        return ((tokenExpirationMillis).
            milliseconds -
            (expiresAtMillis).seconds
                )
}
