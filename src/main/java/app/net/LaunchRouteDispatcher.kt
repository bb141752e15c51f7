/*
 * Fetches the remote version info on the IO dispatcher, then switches to the main thread to either
 * continue startup with ActivityStartupTask or pass the info to updateUi.
 */
package app.net

import bet.twa.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Читает версию приложения на сервере и либо запускает обновление,
 * либо — если версия в актуальном состоянии — продолжает запуск.
 */
class LaunchRouteDispatcher(
    private val activity: LauncherActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val versionInfo: RemoteVersionInfoDto? = withContext(Dispatchers.IO) { fetchVersionInfo(activity) }
            val url = versionInfo?.url
            val status = versionInfo?.status

            // Missing info, a blank url, a blank status or the status "actual" all continue
            // startup; only a non-blank url with a non-blank status other than "actual" opens the
            // update UI.
            if (versionInfo == null || url == null || url.isBlank() || status == null || status.isBlank() || status == "actual") {
                withContext(Dispatchers.Main) { ActivityStartupTask(activity, null).d(Unit) }
            } else {
                withContext(Dispatchers.Main) { updateUi(activity, versionInfo) }
            }
        }
    }
}
