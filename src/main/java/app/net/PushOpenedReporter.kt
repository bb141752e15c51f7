/*
 * Reports a push message as opened by sending a GET to each host from ServerHelper.loadHosts in
 * turn, through activity.serverHolder, until one answers with status 200. Nothing is sent when no
 * push token or no host list is available. Any error is printed rather than thrown.
 */
package app.net

import android.util.Log
import bet.twa.LauncherActivity
import kotlinx.coroutines.CoroutineScope
import app.hosts.ServerHelper
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

/**
 * Подтверждает открытие push-уведомления обратно на один из серверных
 * хостов.
 */
class PushOpenedReporter(
    private val activity: LauncherActivity,
    private val pushMessageId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val serverHolder = activity.serverHolder
            val landingUrls = ServerHelper.loadHosts(activity, serverHolder)
            val pushToken =
                pushToken() ?: return

            if (landingUrls == null) return
            for (landingUrl in landingUrls) {
                val host = "$landingUrl"

                // The message id and token are put into the query string as they are, without URL
                // encoding.
                val url = "$host/mobile/push/status?id=$pushMessageId&pushToken=$pushToken&status=OPENED"
                val res = try {
                    serverHolder.get<HttpResponse>(url)
                } catch (e: Exception) {
                    // A host that fails is logged and the next one is tried.
                    e.printStackTrace()
                    continue
                }

                // Достаточно одного хоста, подтвердившего статус
                if (res.status == HttpStatusCode.OK) {
                    Log.d(
                        "PushStatus",
                        "OPENED"
                    )
                    // Hosts after the first one that answers 200 are not contacted; a non-200
                    // answer moves on to the next host.
                    break
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
