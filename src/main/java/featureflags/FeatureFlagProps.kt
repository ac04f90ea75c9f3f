package featureflags

import android.content.SharedPreferences

// A string stored under "feature_flags", null when absent: the reading and writing that storage2's
// StringSettingItem("feature_flags", 3) does through its merged-lambda delegate, which is not in the build.
internal var SharedPreferences.featureFlags: String?
    get() = getString("feature_flags", null)
    set(value) = edit().putString("feature_flags", value).apply()
