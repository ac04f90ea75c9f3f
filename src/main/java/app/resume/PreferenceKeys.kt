/*
 * Exposes the lastSyncedFirebaseToken string setting as a nullable SharedPreferences extension
 * property.
 */
package app.resume

import android.content.SharedPreferences
import app.storage2.StringSettingItem

val SharedPreferences.lastSyncedFirebaseToken: String? by StringSettingItem("lastSyncedFirebaseToken")
