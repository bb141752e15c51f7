/*
 * Suspends until updateInProgress emits false. Then, if a check URL resource is set, it runs the
 * periodic host check against that URL with its first "app" turned into "check", excluding the
 * first stored host.
 */
package app.net

import app.hosts.ServerHelper
import bet.twa.LauncherActivity
import bet.twa.R
import kotlinx.coroutines.flow.first

suspend fun checkHosts(activity: LauncherActivity) {
    activity.updateInProgress.first { !it }
    val checkUrl: String = activity.getString(R.string.hosts_check_url)
    if (checkUrl.isNotEmpty()) {

        activity.launchPeriodicHostCheckUC.execute(
            url = checkUrl.replaceFirst("app", "check"),
            exclude = ServerHelper.loadHosts(
                activity,
                activity.serverHolder
            )?.firstOrNull(),
        )
    }
}
