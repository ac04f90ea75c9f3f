package onboarding

import android.content.SharedPreferences
import java.time.LocalDate

/**
 * Stored as a string under this key; null when nothing (or no valid date) was saved.
 */
var SharedPreferences.onboardingDate: LocalDate?
    get() = runCatching { LocalDate.parse(getString("onboardingDate", null)) }.getOrNull()
    set(value) = edit().putString("onboardingDate", value?.toString()).apply()
