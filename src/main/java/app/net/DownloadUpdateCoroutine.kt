/*
 * Queues a download of the URL with the system DownloadManager into the app's external Downloads
 * folder, named from the URL. It saves the returned id in the update prefs and then hands that id
 * to the activity's progress polling.
 */
package app.net

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.URLUtil
import androidx.core.content.edit
import bet.twa.LauncherActivity
import bet.twa.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadUpdate(activity: LauncherActivity, url: String) {
    val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    val request = DownloadManager.Request(Uri.parse(url))
    request.allowScanningByMediaScanner()
    request
        .setDestinationInExternalFilesDir(
            activity,
            Environment.DIRECTORY_DOWNLOADS,
            URLUtil.guessFileName(url, null, null)
        )
        .setVisibleInDownloadsUi(true)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

    // The title change touches the UI, so it is moved to the main thread, since launchDownload
    // runs this function on IO.
    withContext(Dispatchers.Main) { activity.setTitle(R.string.update_available) }

    val id = downloadManager.enqueue(request)

    // updateUi reads this saved id to resume polling the same download later.
    activity.getUpdatePrefs().edit {
        putLong("downloadID", id)
    }

    activity.pollDownloadProgress(id)
}
