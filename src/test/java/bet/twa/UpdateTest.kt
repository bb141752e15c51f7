package bet.twa

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.net.LaunchRouteDispatcher
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The version check against a stand-in update server on this machine (the app's urls_url). */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private var answer = ""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8720), 0).apply {
        createContext("/urls") { it.reply("""{"common":["http://127.0.0.1:8720"]}""") }
        createContext("/mobile/update/v2") { if (answer.isEmpty()) it.reply("", 500) else it.reply(answer) }
        start()
    }

    private fun com.sun.net.httpserver.HttpExchange.reply(body: String, code: Int = 200) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<LauncherActivity>>()

    @After
    fun tearDown() {
        server.stop(0)
        controllers.forEach { it.destroy() }
    }

    private fun route(): LauncherActivity {
        System.setProperty("dns.server", "127.0.0.1:53535")
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().also { controllers.add(it) }.get()
        var done = false
        activity.lifecycleScope.launch {
            LaunchRouteDispatcher(activity).invoke(this)
            done = true
        }
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done) break
            Thread.sleep(50)
        }
        assertTrue(done)
        return activity
    }

    private fun LauncherActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun mandatoryAnswerShowsTheUpdateScreenWithItsDescription() {
        answer = """{"status":"mandatory","url":"http://127.0.0.1:8720/app.apk","version":80000}"""
        val activity = route()
        assertEquals(View.VISIBLE, activity.appUpdateContainer.visibility)
        assertEquals("Update required", activity.text(R.id.title_tv))
        assertEquals(activity.getString(R.string.update_description_mandatory), activity.text(R.id.description_tv))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.update_popup_close_btn).visibility)
    }

    @Test
    fun optionalAnswerListsItsReleaseNotes() {
        answer = """{"status":"optional","url":"http://127.0.0.1:8720/app.apk","version":80000,"coverage":1.0,
            "releaseNotes":["<p>Faster start</p>","<p>New:</p><ul><li>Dark mode</li><li>Search</li></ul><p>Enjoy</p>"]}"""
        val activity = route()
        assertEquals("New version available", activity.text(R.id.title_tv))
        val notes = activity.findViewById<ReleaseNotesWidget>(R.id.release_notes_widget)
        val texts = (0 until notes.childCount).mapNotNull { (notes.getChildAt(it) as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Faster start", "Dark mode", "Search")))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.update_popup_close_btn).visibility)
    }

    @Test
    fun actualOrFailedAnswersGoOnWithStartup() {
        answer = """{"status":"actual","url":"http://127.0.0.1:8720/app.apk","version":1}"""
        assertEquals(View.GONE, route().appUpdateContainer.visibility)
        answer = ""
        assertEquals(View.GONE, route().appUpdateContainer.visibility)
    }
}
