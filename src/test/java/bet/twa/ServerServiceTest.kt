/*
 * Runs ServerService's local HTTP server on a free loopback port and checks its routes, its CORS
 * rule and the attribution start. The service is built lazily the first time json or head needs
 * it, after webserverPort is written so the server binds the port the test picked, and tearDown
 * destroys it. json reads each route's body as a JSON object, and head sends a raw request and
 * keeps only the response head.
 */
package bet.twa

import android.content.Context
import android.content.Intent
import app.callbacks.ConversionDataListener
import app.net.startAppsFlyer
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ServerServiceTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE)
    /**
     * Binding port 0 finds a free port, which is released at once so the service can take it.
     */
    private val port = ServerSocket(0).use { it.localPort }
    private val service by lazy {
        prefs.edit().putInt("webserverPort", port).commit()
        // siteHost names the only origin the CORS check lets through, as corsAllowsTheSiteOnly
        // shows.
        val intent = Intent(app, ServerService::class.java).putExtra("siteHost", "site.twa.test")
        // startCommand runs with flags 0 and start id 1, as a first start would.
        Robolectric.buildService(ServerService::class.java, intent).create().startCommand(0, 1)
    }

    @After
    fun tearDown() {
        service.destroy()
    }

    private fun json(path: String): JSONObject {
        // Touching service starts the server before connecting.
        service
        return JSONObject((URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection).inputStream.bufferedReader().readText())
    }

    @Test
    fun attributionStartsWithADevKeyOnlyAndConversionDataIsServedByAfInfo() {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).get()
        // Whether the SDK started shows only in its log, so the check scans every captured log
        // line.
        val started = { ShadowLog.getLogs().any { it.tag.startsWith("AppsFlyer") && it.msg.startsWith("Starting AppsFlyer") } }
        runBlocking { startAppsFlyer(activity) }
        // Before a dev key is set, startAppsFlyer starts nothing.
        assertFalse(started())
        setString(activity, R.string.appsflyer_dev_key, "devKey")
        runBlocking { startAppsFlyer(activity) }
        assertTrue(started())
        prefs.edit().putString("advertInfo_3", "af_status=Organic").commit()
        runBlocking { startAppsFlyer(activity) } // saved info: init without a listener
        // The listener's success callback stores the conversion data as a query string that
        // /afInfo then serves: af_status=Organic and media_source=x join into
        // af_status=Organic&media_source=x.
        ConversionDataListener(24, activity).onConversionDataSuccess(mutableMapOf("af_status" to "Organic", "media_source" to "x"))
        assertEquals("af_status=Organic&media_source=x", json("/afInfo").getString("advertInfo"))
    }

    @Test
    fun routesAnswerFromPreferencesAndResources() {
        prefs.edit().putString("advertInfo_3", "af=1").putString("partnerAdvertInfo", "&sub_1=_x").commit()
        app.getSharedPreferences("credentials", Context.MODE_PRIVATE).edit().putString("login", "ann").putString("password", "pw").commit()
        // /afInfo joins advertInfo_3 and partnerAdvertInfo: "af=1" plus "&sub_1=_x" gives
        // "af=1&sub_1=_x".
        assertEquals("af=1&sub_1=_x", json("/afInfo").getString("advertInfo"))
        assertEquals("ann", json("/credentials").getString("login"))
        assertEquals("pw", json("/credentials").getString("password"))
        assertEquals("notDetermined", json("/notificationPermissionStatus").getString("status"))
        assertEquals("twa://bet.twa/openSettings", json("/getOpenSettingsUrl").getString("url"))
        assertEquals("twa://bet.twa/restart", json("/getRestartUrl").getString("url"))
        // Without lang the route still answers ok but saves no locale.
        assertEquals("ok", json("/setLocale").getString("status"))
        assertEquals(null, prefs.getString("appLocale", null))
        assertEquals("ok", json("/setLocale?lang=fr").getString("status"))
        assertEquals("fr", prefs.getString("appLocale", null))
    }

    /** The response head to a GET from [origin] (HttpURLConnection drops the Origin header). */
    private fun head(origin: String): String {
        service
        java.net.Socket("127.0.0.1", port).use { socket ->
            socket.getOutputStream().write("GET /getRestartUrl HTTP/1.1\r\nHost: 127.0.0.1\r\nOrigin: $origin\r\nConnection: close\r\n\r\n".toByteArray())
            // Only the status line and headers, up to the blank line, are returned.
            return socket.getInputStream().bufferedReader().readText().substringBefore("\r\n\r\n")
        }
    }

    @Test
    fun corsAllowsTheSiteOnly() {
        val site = head("https://site.twa.test")
        assertTrue(site, site.startsWith("HTTP/1.1 200") && site.contains("Access-Control-Allow-Origin: https://site.twa.test"))
        // Any other origin gets 403.
        assertTrue(head("https://other.example").startsWith("HTTP/1.1 403"))
    }
}
