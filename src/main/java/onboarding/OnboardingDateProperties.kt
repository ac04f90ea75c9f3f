package onboarding

import android.content.SharedPreferences
import app.storage2.StringSettingItem
import java.time.LocalDate

/**
 * Stored as a string setting under this key; null when nothing was saved.
 */
val SharedPreferences.onboardingDate: LocalDate? by StringSettingItem("onboardingDate", 2)
