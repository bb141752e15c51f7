/*
 * Wraps an activity and a download id as a suspend function value, so a coroutine scope can run
 * the activity's download-progress polling.
 */
package app.net

import bet.twa.LauncherActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Resumes [LauncherActivity.pollDownloadProgress] for the download [downloadId].
 */
class DownloadProgressCoroutine(
    private val activity: LauncherActivity,
    private val downloadId: Long
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is unused, and all the work is delegated to the static
     * pollDownloadProgress.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        LauncherActivity.pollDownloadProgress(activity, downloadId)
    }
}
