/*
 * Replaces the splash screen with the update screen and picks an update state from stored prefs.
 * It then starts the web server and launches the TWA whichever state was shown.
 */
package app.net

import android.view.View
import androidx.lifecycle.lifecycleScope
import bet.twa.LauncherActivity
import java.io.File
import kotlinx.coroutines.launch

suspend fun updateUi(activity: LauncherActivity, versionInfo: RemoteVersionInfoDTO) {
    activity.updateInfo = versionInfo
    val prefs = activity.getUpdatePrefs()
    // -1 is the default for a missing key, so takeIf maps it to null.
    val downloadID: Long? = prefs.getLong("downloadID", -1).takeIf { it != -1L }
    val apkFilePath = prefs.getString("apkFilePath", null)
    val apkFileVersionCode: Int? = prefs.getInt("apkFileVersion", -1).takeIf { it != -1 }

    activity.splashContainer.visibility = View.GONE
    activity.appUpdateContainer.visibility = View.VISIBLE


    // A saved download id wins and is polled in its own coroutine, so the TWA launch below does
    // not wait for it.
    when {
        downloadID != null -> {
            activity.lifecycleScope.launch {
                pollDownload(activity, downloadID)
            }
        }

        apkFilePath != null && apkFileVersionCode != null ->{
            val apkFile = File(apkFilePath)
            // Example: a stored version 120 against an installed 119, with the file present,
            // offers install; a stored 119 or a deleted file shows DownloadFinished.
            if (apkFileVersionCode > activity.getAppVersionCode() && apkFile.exists()) {
                activity.showUpdateState(UpdateReadyToInstall(apkFile))
            } else {
                activity.showUpdateState(DownloadFinished.INSTANCE)
            }
        }

         else -> {
             activity.showUpdateState(DownloadFinished.INSTANCE)
         }
    }

    activity.startWebServer()

    activity.launchTwa()
}
