/*
 * Returns the app directory that the platform excludes from automatic backup.
 */
package app.db.paths

import android.content.Context
import java.io.File

object NoBackupDirProvider {
    fun getNoBackupFilesDir(context: Context): File = context.noBackupFilesDir
}
