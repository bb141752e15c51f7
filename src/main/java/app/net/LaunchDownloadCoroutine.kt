/*
 * Runs downloadUpdate on the IO dispatcher, away from the main thread.
 */
package app.net

import bet.twa.LauncherActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchDownload(activity: LauncherActivity, url: String) = withContext(Dispatchers.IO) {
    downloadUpdate(activity, url)
}
