/*
 * Bundles the clock, the preferences DataStore and the Long key under which the store-visit day is
 * kept, so the code that reads the day and the code that writes it agree on one key.
 */
package visits

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import app.time.Clock

/**
 * The day the optional update last sent the user to the store, an epoch day in the preferences
 * DataStore (PaymentFlowCoroutine.storeVisitDay stores it): the version gate's six-day window
 * (StateHolder.checkAppVersionBlocked's reference day) counts from it.
 */
class VisitTracker(val clock: Clock, val dataStore: DataStore<Preferences>) {
    /**
     * A missing key reads as null, which the gate treats as no window.
     */
    val lastVisitDayKey = longPreferencesKey("lastVisitDay")
}
