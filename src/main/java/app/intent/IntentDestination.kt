/*
 * Carries an Android Intent as a navigation destination built on BaseDestination.
 */
package app.intent

import android.content.Intent
import app.util.BaseDestination

class IntentDestination(val intent: Intent) : BaseDestination()
