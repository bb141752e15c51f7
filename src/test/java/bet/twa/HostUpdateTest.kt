package bet.twa

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import app.net.HostUpdateDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Section
import org.xbill.DNS.TXTRecord
import org.xbill.DNS.ResolverConfig
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

/** Host update: a DNS TXT answer from a stand-in DNS server on this machine sets fixedHost. */
@RunWith(RobolectricTestRunner::class)
class HostUpdateTest {
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    private val answer = "fresh.twa.test"

    init {
        thread(isDaemon = true) {
            val buffer = ByteArray(512)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { socket.receive(packet) } catch (e: Exception) { break }
                val query = Message(packet.data.copyOf(packet.length))
                val reply = Message(query.header.id).apply {
                    header.setFlag(Flags.QR.toInt())
                    addRecord(query.question, Section.QUESTION)
                    addRecord(TXTRecord(query.question.name, DClass.IN, 60, answer), Section.ANSWER)
                }
                val bytes = reply.toWire()
                socket.send(DatagramPacket(bytes, bytes.size, packet.socketAddress))
            }
        }
        System.setProperty("dns.server", "127.0.0.1:${socket.localPort}")
        ResolverConfig.refresh()
    }

    @After
    fun tearDown() {
        socket.close()
    }

    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("appPrefs", Context.MODE_PRIVATE)

    /** The update as onCreate runs it, with [engineUrl] in place of the resource when given. */
    private fun update(engineUrl: String? = null) = runBlocking {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).get()
        if (engineUrl != null) {
            val resources = activity.resources
            val field = android.view.ContextThemeWrapper::class.java.getDeclaredField("mResources").apply { isAccessible = true }
            field.set(activity, object : Resources(resources.assets, resources.displayMetrics, resources.configuration) {
                override fun getString(id: Int) = if (id == R.string.engine_url) engineUrl else resources.getString(id)
            })
        }
        activity.updateInProgress.value = true
        HostUpdateDispatcher(activity, false).invoke(this)
        assertFalse(activity.updateInProgress.value)
    }

    @Test
    fun aTxtAnswerBecomesTheFixedHostThatTheLaunchOpens() {
        Browser.install("118.0.1")
        // The version check answers late, so the launch that the DNS answer resumes comes first.
        val updateServer = com.sun.net.httpserver.HttpServer.create(java.net.InetSocketAddress("127.0.0.1", 8720), 0)
        updateServer.createContext("/") { Thread.sleep(2000); it.sendResponseHeaders(500, -1); it.close() }
        updateServer.start()
        while (shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity != null) Unit // earlier tests' launches
        val intent = Intent(Intent.ACTION_MAIN).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val controller = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
        var started: Intent? = null
        for (i in 0 until 150) {
            shadowOf(Looper.getMainLooper()).idle()
            started = shadowOf(controller.get()).nextStartedActivity ?: started
            if (started?.data != null) break
            Thread.sleep(100)
        }
        controller.destroy()
        updateServer.stop(0)
        assertEquals("fresh.twa.test", prefs.getString("fixedHost", null))
        assertEquals("fresh.twa.test", started!!.data!!.host)
    }

    @Test
    fun aFailedLookUpKeepsTheFixedHostAndAnEmptyEngineUrlRemovesIt() {
        prefs.edit().putString("fixedHost", "kept.twa.test").commit()
        socket.close()
        update()
        assertEquals("kept.twa.test", prefs.getString("fixedHost", null))
        update(engineUrl = "")
        assertNull(prefs.getString("fixedHost", null))
    }
}
