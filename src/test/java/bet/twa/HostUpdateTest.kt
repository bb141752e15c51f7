/*
 * Runs the host update against a DNS responder on a loopback UDP socket that answers every query
 * with one TXT record holding answer, and checks how fixedHost in appPrefs follows. The responder
 * thread starts in init, and the dns.server property plus ResolverConfig.refresh point the
 * resolver at its port; closing the socket, in tearDown or early in a test, ends the thread and
 * makes look-ups fail. update runs HostUpdateDispatcher directly, while launch runs the whole
 * startup against an HTTP server on port 8720 and returns the activity it started.
 */
package bet.twa

import android.content.Context
import android.content.Intent
import app.net.HostUpdateDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.net.DatagramSocket
import java.net.InetAddress
import kotlin.concurrent.thread

/** Host update: a DNS TXT answer from a stand-in DNS server on this machine sets fixedHost. */
@RunWith(RobolectricTestRunner::class)
class HostUpdateTest {
    /**
     * Port 0 lets the system choose a free port, bound to loopback only.
     */
    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    private val answer = "fresh.twa.test"

    init {
        thread(isDaemon = true) {
            val buffer = ByteArray(512)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                // Closing the socket makes receive throw, which ends the loop and so the thread.
                try { socket.receive(packet) } catch (e: Exception) { break }
                // Only the received bytes are parsed, since the buffer is reused for every packet.
                val query = Message(packet.data.copyOf(packet.length))
                // The reply keeps the query's id and sets the QR flag so the resolver takes it as
                // the answer to its question; the TXT record has a 60 s TTL.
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
        // refresh makes the resolver reread its configuration, so the dns.server just set takes
        // effect.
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
        if (engineUrl != null) setString(activity, R.string.engine_url, engineUrl)
        // Raised first, as onCreate does, so the assertion after the call shows the dispatcher
        // clears it, also when the look-up fails.
        activity.updateInProgress.value = true
        // Invoked with runBlocking's scope, so update returns only after the dispatcher and
        // anything it launched there have finished.
        HostUpdateDispatcher(activity, false).invoke(this)
        assertFalse(activity.updateInProgress.value)
    }

    /**
     * Launches the app against a stand-in server for its urls_url and hosts_check_url on this
     * machine, which records each request and answers with [answer], until [done] holds.
     */
    private fun launch(requests: MutableList<String>, answer: (String) -> String, done: (Intent?) -> Boolean): Intent? {
        // The fixed port is where the app's urls_url and hosts_check_url lead in these tests;
        // server.stop at the end frees it for the next test.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8720), 0)
        server.createContext("/") { exchange ->
            requests.add("${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestBody.readBytes().decodeToString()}")
            val body = answer(exchange.requestURI.path).toByteArray()
            // An empty answer becomes a 500 with no body, which is how a route is made to fail.
            exchange.reply(body, if (body.isEmpty()) 500 else 200)
        }
        server.start()
        // startLauncher idles the main looper until done holds or about 15 s pass, so a done that
        // never holds only costs the wait.
        val (controller, started) = startLauncher(done = done)
        controller.destroy()
        server.stop(0)
        return started
    }

    @Test
    fun aTxtAnswerBecomesTheFixedHostThatTheLaunchOpens() {
        Browser.install("118.0.1")
        // The version check answers late, so the launch that the DNS answer resumes comes first.
        val started = launch(ArrayList(), { Thread.sleep(2000); "" }) { it?.data != null }
        assertEquals("fresh.twa.test", prefs.getString("fixedHost", null))
        assertEquals("fresh.twa.test", started!!.data!!.host)
    }

    @Test
    fun aHostPayloadThatDoesNotDecodeIsReportedOnceAndNoHostIsChecked() {
        val requests = CopyOnWriteArrayList<String>()
        // Forty bytes 0 to 39, base64-encoded without padding: valid base64 whose content the host
        // check fails to decode, as the assertions below show.
        val payload = Base64.getEncoder().withoutPadding().encodeToString(ByteArray(40) { it.toByte() })
        // /urls lists this server as the common host, so the hosts check comes here too; any other
        // path gets an empty 500. The launch waits only until the first POST, the report, arrives.
        launch(requests, { path ->
            when (path) {
                "/urls" -> """{"common":["http://127.0.0.1:8720"]}"""
                "/check/hosts" -> "\"$payload\""
                else -> ""
            }
        }) { requests.any { it.startsWith("POST") } }
        val reports = requests.filter { it.startsWith("POST") }
        assertEquals(1, reports.size)
        assertTrue(reports[0], reports[0].startsWith("POST /check/hosts?alarmId=hosts_check {\"telemetryMessage\":{\"alarmId\":\"hosts_check\""))
        // Exactly one GET reached a /check path, so the failed payload was neither retried nor
        // followed by checks of decoded hosts.
        assertEquals(listOf("GET /check/hosts "), requests.filter { it.startsWith("GET /check") })
    }

    @Test
    fun aFailedLookUpKeepsTheFixedHostAndAnEmptyEngineUrlRemovesIt() {
        prefs.edit().putString("fixedHost", "kept.twa.test").commit()
        // Closing the responder socket makes the TXT look-up fail.
        socket.close()
        update()
        assertEquals("kept.twa.test", prefs.getString("fixedHost", null))
        // An empty engine_url resource, swapped in through setString, makes the update remove
        // fixedHost.
        update(engineUrl = "")
        assertNull(prefs.getString("fixedHost", null))
    }
}
