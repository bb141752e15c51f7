/*
 * Asks each stored host in turn for update info in the device language. It keeps the first 200
 * response whose body parses, passes it to applyUpdateInfo and returns it. It returns null if no
 * hosts are stored, no host answers with a body that parses, or an outer error occurs.
 */
package app.net

import app.hosts.ServerHelper
import bet.twa.LauncherActivity
import bet.twa.R
import io.ktor.client.call.receive
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import java.util.Locale

suspend fun fetchVersionInfo(activity: LauncherActivity): RemoteVersionInfoDTO? {
    return try {
        activity.getString(R.string.update_available)
        // A null host list returns null before any request is made.
        val endpoints: List<String> = ServerHelper.loadHosts(activity, activity.serverHolder)
            ?: return null

        // The first endpoint that answers with version info wins
        var updateInfo: RemoteVersionInfoDTO? = null
        for (endpoint in endpoints) {
            // After a result is found, the loop still runs over the remaining endpoints but sends
            // them no request.
            if (updateInfo == null) {
                // An endpoint that fails is logged and the next one is tried
                try {
                    val response: HttpResponse = activity.serverHolder.get(
                        "$endpoint/mobile/update/v2?lang=${Locale.getDefault().language}&current_version=76304"
                    )
                    if (response.status == HttpStatusCode.OK) {
                        val info: RemoteVersionInfoDTO = response.receive()
                        updateInfo = info
                        activity.applyUpdateInfo(info)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        updateInfo
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
