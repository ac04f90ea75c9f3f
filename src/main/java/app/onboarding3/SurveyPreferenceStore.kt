/*
 * Groups the shared preferences and a RandomProvider into one object.
 */
package app.onboarding3

import android.content.SharedPreferences
import app.random.RandomProvider

class SurveyPreferenceStore(
    val sharedPreferences: SharedPreferences,
    val randomProvider: RandomProvider
)
