/*
 * Exercises the postMessage bridge between LauncherActivity and the browser session. Each test
 * installs a Browser service, launches the activity through the lazy controller, then plays
 * browser callbacks into the ICustomTabsCallback the app handed over and reads the app's replies
 * from Browser.posted. idle() runs the main looper between steps so that work started by a
 * callback has posted its reply before the assertions. The controller is shared state: its first
 * access builds and sets up the activity, and tearDown destroys it, so a test that never touched
 * it would build it in tearDown only to destroy it.
 */
package bet.twa

import android.content.Context
import android.content.Intent
import android.os.Looper
import org.json.JSONObject
import androidx.lifecycle.lifecycleScope
import app.messaging.TwaMessageBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val controller by lazy {
        // Set before the activity is built so the launch's DNS look-up goes to a loopback port on
        // this machine.
        System.setProperty("dns.server", "127.0.0.1:53535")
        Robolectric.buildActivity(LauncherActivity::class.java, Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).setup()
    }

    @After
    fun tearDown() {
        controller.destroy()
    }

    /**
     * Twenty rounds of draining the main looper with 50 ms pauses, about one second, give
     * background work time to post its results back to the main thread.
     */
    private fun idle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    private fun connect(): Browser {
        val browser = Browser.install("118.0.1")
        // Touching the lazy controller launches the activity only after install, so the app's bind
        // to the Custom Tabs service gets this Browser.
        controller
        idle()
        return browser
    }

    /**
     * Sends request as if the page had posted it and returns the last message the app posted
     * afterwards, or null when nothing new was posted; counting posted first keeps earlier
     * messages, such as the init message, out of the result.
     */
    private fun reply(browser: Browser, request: String): JSONObject? {
        val before = browser.posted.size
        browser.callback!!.onPostMessage(request, null)
        idle()
        return browser.posted.drop(before).lastOrNull()?.let(::JSONObject)
    }

    @Test
    fun channelReadySendsInitAndRequestsGetRepliesWithTheirMessageId() {
        val prefs = app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE)
        prefs.edit().putString("advertInfo_3", "af=1").putString("partnerAdvertInfo", "&offer_id=_5").commit()
        val browser = connect()
        // The channel request follows the navigation callback; the browser then reports the
        // channel ready, which is when the app posts its init message.
        browser.callback!!.onNavigationEvent(2, null)
        assertEquals(1, browser.channelRequests)
        browser.callback!!.onMessageChannelReady(null)
        assertEquals("TWA_MESSAGE_BUS_INIT", JSONObject(browser.posted.last()).getString("messageType"))

        // advertInfo is the saved advertInfo_3 string followed by partnerAdvertInfo: "af=1" plus
        // "&offer_id=_5" gives "af=1&offer_id=_5".
        val advert = reply(browser, """{"messageType":"REQUEST_ADVERT_INFO","messageId":"m1"}""")!!
        assertEquals("m1", advert.getString("messageId"))
        assertEquals("RECEIVE_ADVERT_INFO", advert.getString("messageType"))
        assertEquals("af=1&offer_id=_5", advert.getJSONObject("data").getString("advertInfo"))

        val status = reply(browser, """{"messageType":"REQUEST_PUSH_PERMISSION_STATUS","messageId":"m2"}""")!!
        assertEquals("m2", status.getString("messageId"))
        assertEquals("notDetermined", status.getJSONObject("data").getString("status"))

        // Only type and id are checked here, since no push token is registered in this test.
        val token = reply(browser, """{"messageType":"REQUEST_PUSH_TOKEN","messageId":"m3"}""")!!
        assertEquals("RECEIVE_PUSH_TOKEN", token.getString("messageType"))
        assertEquals("m3", token.getString("messageId"))
    }

    @Test
    fun setLangSavesTheLocaleAndMalformedMessagesGetNoReply() {
        val browser = connect()
        // SET_TWA_LANG carries no messageId and gets no reply; its effect shows only in the saved
        // appLocale.
        assertEquals(null, reply(browser, """{"messageType":"SET_TWA_LANG","data":{"lang":"de"}}"""))
        assertEquals("de", app.getSharedPreferences("appPrefs", Context.MODE_PRIVATE).getString("appLocale", null))
        assertEquals(null, reply(browser, "not json"))
        // No RECEIVE message at all shows that the unparsable text produced no reply either.
        assertTrue(browser.posted.none { it.contains("RECEIVE") })

        val activity = controller.get()
        // A bridge built directly has no session to post through, so postMessage only logs a
        // breadcrumb with a null result.
        val lonely = TwaMessageBridge(activity, android.net.Uri.parse("https://site.twa.test"),
            androidx.browser.trusted.TrustedWebActivityIntentBuilder(android.net.Uri.parse("https://site.twa.test")), activity.lifecycleScope)
        lonely.postMessage("hello")
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("breadcrumb").any { it.msg.contains("CANNOT SEND POST MESSAGE hello result: null") })
    }
}
