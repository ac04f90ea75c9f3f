package device

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * Facts about the installed app that go with every error report.
 */
class DeviceInfo(context: Context) {
    /**
     * The version code of the installed package.
     */
    val buildNumber: Long = PackageInfoCompat.getLongVersionCode(
        context.packageManager.getPackageInfo(context.packageName, 0)
    )
}
