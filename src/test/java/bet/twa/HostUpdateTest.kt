package bet.twa

import android.content.Context
import app.net.HostUpdateDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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

    private fun update() = runBlocking {
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).get()
        activity.updateInProgress.value = true
        HostUpdateDispatcher(activity, false).invoke(this)
        assertFalse(activity.updateInProgress.value)
    }

    @Test
    fun aTxtAnswerBecomesTheFixedHostAndAFailedLookUpKeepsIt() {
        update()
        assertEquals("fresh.twa.test", prefs.getString("fixedHost", null))
        socket.close()
        update()
        assertEquals("fresh.twa.test", prefs.getString("fixedHost", null))
    }
}
