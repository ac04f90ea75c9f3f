/*
 * Builds a Preferences DataStore property delegate for a Context. The delegate is backed by a file
 * called name, takes an optional corruption handler, and runs the migrations that block returns.
 * Each call creates its own coroutine scope on Dispatchers.IO with a SupervisorJob, and nothing
 * here ever cancels that scope.
 */
package app.core4

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object NamedEntryFactory {
    // The delegate p6.a_2 is DataStore's internal PreferenceDataStoreSingletonDelegate, which
    // preferencesDataStore builds from the same four arguments.
    @JvmStatic
    fun createNamedEntry(
        name: String,
        f: ReplaceFileCorruptionHandler<Preferences>? = null,
        block: (Context) -> List<DataMigration<Preferences>>,
    ): ReadOnlyProperty<Context, DataStore<Preferences>> {
        val dispatcher = Dispatchers.IO

        // With SupervisorJob, one failed child coroutine does not cancel the scope's other work.
        val job = SupervisorJob()

        val scope = CoroutineScope(dispatcher + job)

        // preferencesDataStore creates the DataStore lazily, on first access through the delegate,
        // from the receiver's application context. Each name should therefore be bound to a single
        // delegate.
        val from = preferencesDataStore(name, f, block, scope)
        return from
    }
}
