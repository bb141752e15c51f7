/*
 * Checks the URL and intent that LauncherActivity starts for plain and deep-link launches. launch
 * runs startLauncher and either destroys the controller at once or keeps it in alive for tearDown,
 * which matters when a later launch must find an earlier activity still running. setUp points
 * dns.server at a loopback port before any activity is built.
 */
package bet.twa

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        System.setProperty("dns.server", "127.0.0.1:53535")
    }

    /**
     * Controllers kept running across launches within one test; tearDown destroys each of them.
     */
    private val alive = ArrayList<org.robolectric.android.controller.ActivityController<LauncherActivity>>()

    @After
    fun tearDown() = alive.forEach { it.destroy() }

    private fun launch(intent: Intent = Intent(Intent.ACTION_MAIN), keep: Boolean = false): Pair<LauncherActivity, Intent?> {
        val (controller, started) = startLauncher(intent)
        // Destroying at once keeps the activity from living on into the next launch of the same
        // test.
        if (keep) alive.add(controller) else controller.destroy()
        return controller.get() to started
    }

    @Test
    fun newBrowserOpensTheManifestUrlThroughASessionWithPostMessageSupport() {
        val browser = Browser.install("118.0.1")
        val started = launch().second!!
        val uri = started.data!!
        assertEquals("site.twa.test", uri.host)
        assertEquals("1", uri.getQueryParameter("app"))
        assertEquals("1", uri.getQueryParameter("native_push"))
        assertEquals("76304", uri.getQueryParameter("appVersion"))
        assertEquals("true", uri.getQueryParameter("twaPostMessageSupport"))
        // deviceId must equal the uuid saved in uuid_prefs.
        assertEquals(app.getSharedPreferences("uuid_prefs", Context.MODE_PRIVATE).getString("uuid", null), uri.getQueryParameter("deviceId"))
        assertTrue(started.getBooleanExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", false))
        assertTrue(browser.callback != null)
    }

    @Test
    fun withoutBrowserTheLocalServerAddressIsSentOnceTheServerRuns() {
        // No Browser is installed here; listing ServerService among the running services is what
        // lets the launch see the local server as running.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = android.content.ComponentName(app, ServerService::class.java)
        }))
        val (_, started) = launch()
        // Read back from appPrefs; getInt yields 0 only if webserverPort was never saved.
        val port = app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE).getInt("webserverPort", 0)
        assertEquals("http://127.0.0.1:$port", started!!.data!!.getQueryParameter("localhost"))
    }

    @Test
    fun urlComesFromDataThenExtraThenFixedHostAndCarriesTheDeepLink() {
        Browser.install("118.0.1")
        // ACTION_VIEW data is used first, ahead of any extra or saved host.
        val data = launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://link.twa.test/page"))).second!!.data!!
        assertEquals("link.twa.test", data.host)

        // With no data, EXTRA_URL supplies the host, and the screen and object extras become the
        // deepLink parameter.
        val extra = launch(Intent().putExtra("EXTRA_URL", "https://extra.twa.test/").putExtra("EXTRA_OPEN_SCREEN", "bonus")
            .putExtra("EXTRA_OBJECT_ID", "7")).second!!.data!!
        assertEquals("extra.twa.test", extra.host)
        // Newlines are removed so only the JSON text, not its layout, is compared.
        assertEquals("""{ "alias": "bonus", "objectId": "7" }""", extra.getQueryParameter("deepLink")!!.replace("\n", ""))

        // Saved only now, so the earlier launches cannot have used it; a plain launch then opens
        // this host.
        app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE).edit().putString("fixedHost", "fixed.twa.test").commit()
        assertEquals("fixed.twa.test", launch().second!!.data!!.host)
    }

    @Test
    fun aSecondPlainLaunchFinishes() {
        Browser.install("118.0.1")
        // Kept running so the second plain launch finds it and finishes itself.
        launch(keep = true)
        val (second, _) = launch(keep = true)
        assertTrue(second.isFinishing)
    }
}
