package app.util

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import app.downloads.DownloadViewModel

abstract class FileDownloadComposable {
    companion object {

        @JvmStatic
        @Composable
        fun renderFileDownloadState(fileDownloadStateManager: DownloadViewModel) {
            val context = LocalContext.current

            val storagePermissionRequestManager = rememberLauncherForActivityResult(
                contract = ActivityResultContracts.RequestPermission(),
                onResult = fileDownloadStateManager::onStoragePermissionResult,
            )

            // Asks for the storage permission whenever the manager flags that it is needed
            val shouldRequestStoragePermission: Boolean =
                fileDownloadStateManager.permissionRequired.value
            // The key is read into a local so the effect restarts only when the flag changes; the
            // value is read again inside because the launch must follow the current state, not the
            // captured one.
            LaunchedEffect(shouldRequestStoragePermission) {
                if (fileDownloadStateManager.permissionRequired.value) {
                    storagePermissionRequestManager.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }

            // (out: download.FileDownloadStateManager's downloadUrl and downloadFile are in no file:
            // the web view's DownloadStartHandler enqueues the download itself)
            // // Resolved here because stringResource is composable and cannot be called from inside
            // // the effect's coroutine.
            // val downloadFileText = stringResource(R.string.download_file_android)
            //
            // // Starts the download whenever a new url is set
            // val downloadUrl = fileDownloadStateManager.downloadUrl.value
            // // Keyed on the url, so the same url set twice starts no second download; the effect
            // // also runs once on first composition, including when the url is still unset.
            // LaunchedEffect(downloadUrl) {
            //     fileDownloadStateManager.downloadFile(context, downloadFileText)
            // }
        }
    }

    abstract fun onFileDownloadClick()

    abstract fun onStoragePermissionChanged(value: Boolean)

    abstract fun onDownloadStateChanged(value: Boolean)

    abstract fun onRetryClick()
}
