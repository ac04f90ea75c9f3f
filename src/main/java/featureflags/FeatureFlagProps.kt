package featureflags

import android.content.SharedPreferences
import app.storage2.StringSettingItem

internal var SharedPreferences.featureFlags: String? by StringSettingItem("feature_flags", 3)
