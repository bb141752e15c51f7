package app.net

import android.util.Log
import bet.twa.LauncherActivity
import com.google.android.gms.internal.measurement.g1
import kotlinx.coroutines.CoroutineScope
import landing.fetchLandingUrls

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
            val serverHolder = LauncherActivity.getServerHolder(activity)
            val landingUrls = fetchLandingUrls(activity, serverHolder)
            // Without a push token there is nothing to report, so the report is skipped.
            val pushToken =
                g1.S() ?: return

            // A null host list also ends the report without logging.
            if (landingUrls == null) return
            for (landingUrl in landingUrls) {
                val serverHolder0 = LauncherActivity.getServerHolder(activity)
                val host = "$landingUrl"

                // Every host gets the same query. The message id and token are inserted unencoded.
                val url = "$host/mobile/push/status?id=$pushMessageId&pushToken=$pushToken&status=OPENED"
                val request = W2.d_2()
                I1.b_2.Z(request)
                request.a(c3.D_2.b)
                request.d = Y2.c_2.a
                V0.f_2.K0(request.a, url)
                val res = X2.i_2(request, serverHolder0).b() as X2.b_2

                // Достаточно одного хоста, подтвердившего статус
                if (res.j() == c3.F_2.e) {
                    Log.d(
                        "PushStatus",
                        "OPENED"
                    )
                    break
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
