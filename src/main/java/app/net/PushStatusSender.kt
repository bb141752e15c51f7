package app.net

import android.util.Log
import bet.twa.FCMService
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode
import app.hosts.ServerHelper

// Reports the push as delivered to each known base URL until one answers OK.
suspend fun sendPushDelivered(service: FCMService, deliveryId: String) {
    try {
        val httpClient = service.httpClient
        val urls = ServerHelper.loadHosts(service, httpClient)
        // Without a token no request is sent at all.
        val token = pushToken()

        if (token != null) {

            // A null URL list also sends nothing.
            urls?.forEach { url ->

                val response = try {
                    httpClient.get<HttpResponse>(
                        "$url/mobile/push/status?id=$deliveryId&pushToken=$token&status=DELIVERED"
                    ) {

                    }
                } catch (e: Exception) {
                    // A URL that fails is logged and the next one is tried.
                    e.printStackTrace()
                    return@forEach
                }

                if (response.status == HttpStatusCode.OK) {
                    Log.d("PushStatus", "DELIVERED")
                    // The first OK ends reporting, so later URLs are never contacted.
                    return
                }
            }
        }
    } catch (t: Throwable) {
        // Any other failure is logged and not rethrown.
        t.printStackTrace()
    }
}
