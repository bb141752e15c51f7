/*
 * Serves six local GET routes that give the web side attribution data, a locale switch, stored
 * credentials, the notification permission state and two deep-link URLs. serverEndpoints pairs
 * each path in routes with a handler whose endpoint is that path's index, and the handler's when
 * picks its branch by that index. Each branch logs a breadcrumb, reads from the service or its
 * preferences and responds with one response object; only the locale branch changes any state.
 */
package app.net

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import bet.twa.AFResponse
import bet.twa.BaseResponse
import bet.twa.Credentials
import bet.twa.NotificationPermissionStatus
import bet.twa.R
import bet.twa.ServerService
import bet.twa.UrlResponse
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.ktor.application.ApplicationCall
import io.ktor.application.call
import io.ktor.response.respond
import io.ktor.routing.get
import io.ktor.util.pipeline.PipelineContext

// Handlers of the local server's GET routes, selected by endpoint index.
private class ServerEndpoints(private val service: ServerService, private val endpoint: Int) : suspend (PipelineContext<Unit, ApplicationCall>, Unit) -> Unit {
    override suspend fun invoke(pipeline: PipelineContext<Unit, ApplicationCall>, unit: Unit) {
        // Branch numbers must match positions in routes; any index past 4 falls through to the
        // restart-URL branch.
        when (endpoint) {
            0 -> {
                Breadcrumbs.log("ServerService: GET /afInfo")
                val appsFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(service.applicationContext)
                var advertInfo = service.preferences().getString("advertInfo_3", "")
                // A failed ad-id lookup becomes an empty string, so only its suffix is dropped and
                // the response still goes out.
                val gpsAdid = try {
                    AdvertisingIdClient.getAdvertisingIdInfo(service.applicationContext).id
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // Builds query-string suffixes: with advertInfo "a=1", ad id "abc" and
                // partnerAdvertInfo "&p=2", the result is "a=1&gps_adid=abc&p=2"; an empty stored
                // advertInfo is returned unchanged, so nothing is appended to it.
                val gpsAdidAppendix = if (gpsAdid.isNullOrEmpty()) "" else "&gps_adid=$gpsAdid"
                val partnerAdvert = service.preferences().getString("partnerAdvertInfo", "")
                val advertAppendix = if (!partnerAdvert.isNullOrEmpty()) gpsAdidAppendix + partnerAdvert else gpsAdidAppendix
                val resultAdvertInfo = if (!advertAppendix.isNullOrEmpty() && !advertInfo.isNullOrEmpty()) advertInfo + advertAppendix else advertInfo
                val appsflyerPackage = try {
                    val packageManager = service.applicationContext.packageManager
                    val packageInfo = packageManager.getApplicationInfo(service.applicationContext.packageName, PackageManager.GET_META_DATA)
                    // A missing CHANNEL entry fails the cast and lands in the catch, which gives
                    // the bare package; channel "play" gives "org.example-play".
                    val channel = packageInfo.metaData["CHANNEL"] as String
                    if (channel.isEmpty()) "org.example" else "org.example-$channel"
                } catch (e: Exception) {
                    e.printStackTrace()
                    "org.example"
                }
                // Null UID or advert values are sent as empty strings.
                pipeline.call.respond(AFResponse(appsFlyerUid ?: "", appsflyerPackage, resultAdvertInfo ?: ""))
            }
            1 -> {
                Breadcrumbs.log("ServerService: GET /setLocale")
                val lang = pipeline.call.request.queryParameters["lang"]
                // Without a non-empty lang the locale stays as it is, but the reply is still ok.
                if (!lang.isNullOrEmpty()) {
                    LocaleHelper.applyLocale(service.applicationContext, lang, service.preferences())
                }
                pipeline.call.respond(BaseResponse("ok"))
            }
            2 -> {
                Breadcrumbs.log("ServerService: GET /credentials")
                val login = service.credentialsPrefs.value.getString(service.loginKey, "")
                val password = service.credentialsPrefs.value.getString(service.passwordKey, "")
                // Missing stored keys yield an empty login and password.
                pipeline.call.respond(Credentials(login ?: "", password ?: ""))
            }
            3 -> {
                Breadcrumbs.log("ServerService: GET /notificationPermissionStatus")
                val status = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    when {
                        // On Android 13 and up, the status is notDetermined until the
                        // notificationPermission preference is true, whatever the system grant
                        // says; below 13 it is always granted.
                        !service.preferences().getBoolean("notificationPermission", false) -> "notDetermined"
                        ContextCompat.checkSelfPermission(service.applicationContext, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED -> "denied"
                        else -> "granted"
                    }
                } else {
                    "granted"
                }
                pipeline.call.respond(NotificationPermissionStatus(status))
            }
            4 -> {
                Breadcrumbs.log("ServerService: GET /getOpenSettingsUrl")
                val deepLinkScheme = service.getString(R.string.deeplink_scheme)
                val deepLinkHost = service.getString(R.string.deeplink_host)
                // The URL is built from the deeplink_scheme and deeplink_host resources and ends
                // in /openSettings.
                pipeline.call.respond(UrlResponse("$deepLinkScheme://$deepLinkHost/openSettings"))
            }
            else -> {
                Breadcrumbs.log("ServerService: GET /getRestartUrl")
                val deepLinkScheme = service.getString(R.string.deeplink_scheme)
                val deepLinkHost = service.getString(R.string.deeplink_host)
                pipeline.call.respond(UrlResponse("$deepLinkScheme://$deepLinkHost/restart"))
            }
        }
    }
}

private val routes = listOf("/afInfo", "/setLocale", "/credentials", "/notificationPermissionStatus", "/getOpenSettingsUrl", "/getRestartUrl")

fun io.ktor.routing.Routing.serverEndpoints(service: ServerService) {
    // Registers one handler object per path, with its index taken from the list order.
    routes.forEachIndexed { index, path -> get(path, ServerEndpoints(service, index)) }
}
