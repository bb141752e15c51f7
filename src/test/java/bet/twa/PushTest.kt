package bet.twa

import android.app.NotificationManager
import android.graphics.Bitmap
import com.google.firebase.messaging.RemoteMessage
import com.sun.net.httpserver.HttpServer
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

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private fun push(data: Map<String, String>): android.app.Notification {
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("app").setData(data).build())
        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        return shadowOf(manager).allNotifications.single()
    }

    @Test
    fun aPushWithAnImageShowsItAsLargeIcon() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/image.png") { exchange ->
            exchange.sendResponseHeaders(200, png.size.toLong())
            exchange.responseBody.use { it.write(png) }
        }
        server.start()
        try {
            val notification = push(mapOf("id" to "p1", "title" to "Hello", "body" to "World", "image" to "http://127.0.0.1:${server.address.port}/image.png"))
            assertEquals("Hello", shadowOf(notification).contentTitle)
            assertEquals("World", shadowOf(notification).contentText)
            assertNotNull(notification.getLargeIcon())
            assertEquals("p1", shadowOf(notification.contentIntent).savedIntent.getStringExtra("EXTRA_PUSH_ID"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aPushWithoutImageStillShows() {
        val notification = push(mapOf("title" to "Plain", "body" to "Text"))
        assertEquals("Plain", shadowOf(notification).contentTitle)
        assertNull(notification.getLargeIcon())
    }
}
