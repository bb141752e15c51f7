package bet.twa

import android.app.NotificationManager
import android.content.Intent
import android.graphics.Bitmap
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Pushes against a stand-in push status server on this machine (the app's urls_url host). */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val statuses = CopyOnWriteArrayList<String>()
    /**
     * A 4x4 PNG encoded when the test class is created, served as the push image.
     */
    private val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8720), 0).apply {
        // Listing this server as the common host makes status reports come back to it.
        createContext("/urls") { it.reply("""{"common":["http://127.0.0.1:8720"]}""".toByteArray()) }
        // Only the query is kept, so each report reads as id, pushToken and status in one string.
        createContext("/mobile/push/status") { statuses.add(it.requestURI.query); it.reply(ByteArray(0)) }
        createContext("/image.png") { it.reply(png) }
        start()
    }

    @After
    fun tearDown() {
        server.stop(0)
        FirebaseApp.clearInstancesForTest()
    }

    /** A device that Firebase has already registered: its token sits in messaging's store. */
    private fun registered(token: String) {
        val context = RuntimeEnvironment.getApplication()
        // Stored in the JSON shape the messaging store reads: token, app version and a current
        // timestamp.
        val saved = JSONObject(mapOf("token" to token, "appVersion" to "76304", "timestamp" to System.currentTimeMillis()))
        context.getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|42|*", saved.toString()).commit()
        java.io.File(context.noBackupFilesDir, "com.google.android.gms.appid-no-backup").createNewFile()
        // Messaging starts eagerly here and reads its store at once, so the store is written first.
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:42:android:1")
            .setApiKey("A" + "x".repeat(38)).setProjectId("twa-test").setGcmSenderId("42").build())
    }

    /** Hands the message to the service on a worker thread, as Firebase does. */
    private fun push(data: Map<String, String>): android.app.Notification {
        // Built and created through Robolectric so the service has its context, then called
        // directly.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        // join waits at most 15 s; a handler still running after that leaves no notification for
        // the check below.
        Thread { service.onMessageReceived(RemoteMessage.Builder("app").setData(data).build()) }.apply { start(); join(15000) }
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails the test unless exactly one notification was posted.
        return shadowOf(manager).allNotifications.single()
    }

    @Test
    fun aPushWithAnImageShowsItAsLargeIconAndIsReportedDelivered() {
        registered("tok")
        val notification = push(mapOf("id" to "p1", "title" to "Hello", "body" to "World", "image" to "http://127.0.0.1:8720/image.png"))
        assertEquals("Hello", shadowOf(notification).contentTitle)
        assertEquals("World", shadowOf(notification).contentText)
        assertNotNull(notification.getLargeIcon())
        // The content intent carries the push id as EXTRA_PUSH_ID, the same extra the launch in
        // openingThePushReportsOpened uses.
        assertEquals("p1", shadowOf(notification.contentIntent).savedIntent.getStringExtra("EXTRA_PUSH_ID"))
        // One report: push p1 with token tok and status DELIVERED.
        assertEquals(listOf("id=p1&pushToken=tok&status=DELIVERED"), statuses)
    }

    @Test
    fun aPushWithoutImageStillShowsAndWithoutTokenIsNotReported() {
        val notification = push(mapOf("id" to "p2", "title" to "Plain", "body" to "Text"))
        assertEquals("Plain", shadowOf(notification).contentTitle)
        assertNull(notification.getLargeIcon())
        // Without registered() there is no token, so nothing is reported.
        assertEquals(emptyList<String>(), statuses)
    }

    @Test
    fun openingThePushReportsOpened() {
        registered("tok")
        // The launch waits until a report arrives rather than for a started activity.
        val (controller, _) = startLauncher(Intent().putExtra("EXTRA_PUSH_ID", "p3")) { statuses.isNotEmpty() }
        controller.destroy()
        assertEquals(listOf("id=p3&pushToken=tok&status=OPENED"), statuses)
    }
}
