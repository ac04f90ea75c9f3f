package app.links

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.galdelix.savePushFeaturePreference
import qn.PushFeatureSettings

/** Stores a disabled push feature preference on the IO dispatcher. */
fun disablePushFeatureBlock(settings: PushFeatureSettings): suspend CoroutineScope.() -> Unit = {
    withContext(Dispatchers.IO) {
        // Saving happens off the caller's dispatcher because preference writes may block.
        savePushFeaturePreference(settings.preferences, false)
    }
}
