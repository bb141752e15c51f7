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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The version check against a stand-in update server on this machine (the app's urls_url). */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private var answer = ""
    /**
     * Mandatory answer shared by several tests; its url points back at this server.
     */
    private val mandatory = """{"status":"mandatory","url":"http://127.0.0.1:8720/app.apk","version":80000}"""
    /**
     * Mutable so a test can put an unreachable host ahead of this server.
     */
    private var hosts = """["http://127.0.0.1:8720"]"""
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8720), 0).apply {
        createContext("/urls") { it.reply("""{"common":$hosts}""") }
        // An empty answer gives a 500 with no body, the failed check in
        // actualOrFailedAnswersGoOnWithStartup.
        createContext("/mobile/update/v2") { if (answer.isEmpty()) it.reply("", 500) else it.reply(answer) }
        start()
    }

    /**
     * Shadows the top-level reply for strings; the content type must be added before the top-level
     * reply sends the response head.
     */
    private fun com.sun.net.httpserver.HttpExchange.reply(body: String, code: Int = 200) {
        responseHeaders.add("Content-Type", "application/json")
        reply(body.toByteArray(), code)
    }

    private val controllers = ArrayList<org.robolectric.android.controller.ActivityController<LauncherActivity>>()

    @After
    fun tearDown() {
        server.stop(0)
        controllers.forEach { it.destroy() }
    }

    private fun route(): LauncherActivity {
        // Set before the activity is built so the startup's DNS look-up goes to a loopback port.
        System.setProperty("dns.server", "127.0.0.1:53535")
        val activity = Robolectric.buildActivity(LauncherActivity::class.java).setup().also { controllers.add(it) }.get()
        var done = false
        // The lifecycle scope runs on the main thread, so the dispatcher only advances while the
        // loop below idles the looper.
        activity.lifecycleScope.launch {
            LaunchRouteDispatcher(activity).invoke(this)
            done = true
        }
        // Up to 100 rounds with 50 ms sleeps, about 5 s plus idle time, before the assertion
        // fails.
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
        answer = mandatory
        val activity = route()
        assertEquals(View.VISIBLE, activity.appUpdateContainer.visibility)
        assertEquals("Update required", activity.text(R.id.title_tv))
        assertEquals(activity.getString(R.string.update_description_mandatory), activity.text(R.id.description_tv))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.update_popup_close_btn).visibility)
        assertTrue(activity.getUpdatePrefs().getBoolean("hasUpdate", false))
    }

    @Test
    fun aHostThatCannotBeReachedIsSkippedForTheNextOne() {
        // The first host, port 1, cannot be reached, so the version check must fall through to the
        // second.
        hosts = """["http://127.0.0.1:1","http://127.0.0.1:8720"]"""
        answer = mandatory
        assertEquals("Update required", route().text(R.id.title_tv))
    }

    @Test
    fun aStoredApkOfTheInstalledVersionIsNotOfferedForInstall() {
        val app = RuntimeEnvironment.getApplication()
        // A stored apk recorded with the installed versionCode is not offered for install, so only
        // download shows.
        val apk = java.io.File(app.filesDir, "app.apk").apply { writeText("apk") }
        val installed = app.packageManager.getPackageInfo(app.packageName, 0).versionCode
        app.getSharedPreferences("updatePrefs", 0).edit()
            .putString("apkFilePath", apk.path).putInt("apkFileVersion", installed).commit()
        answer = mandatory
        val activity = route()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.setup_btn).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.download_btn).visibility)
    }

    @Test
    fun optionalAnswerListsItsReleaseNotes() {
        // The second note mixes paragraphs and a list; each paragraph and list item ends up as its
        // own TextView.
        answer = """{"status":"optional","url":"http://127.0.0.1:8720/app.apk","version":80000,"coverage":1.0,
            "releaseNotes":["<p>Faster start</p>","<p>New:</p><ul><li>Dark mode</li><li>Search</li></ul><p>Enjoy</p>"]}"""
        val activity = route()
        assertEquals("New version available", activity.text(R.id.title_tv))
        val notes = activity.findViewById<ReleaseNotesWidget>(R.id.release_notes_widget)
        // mapNotNull drops children that are not TextViews.
        val texts = (0 until notes.childCount).mapNotNull { (notes.getChildAt(it) as? TextView)?.text?.toString() }
        assertTrue(texts.toString(), texts.containsAll(listOf("Faster start", "Dark mode", "Search")))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.update_popup_close_btn).visibility)
    }

    private fun waitFor(activity: LauncherActivity, condition: () -> Boolean) {
        for (i in 0 until 60) {
            // idleFor advances the main looper's clock by 500 ms each round, so delayed posts run;
            // 60 rounds bound the wait.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500))
            if (condition()) return
            Thread.sleep(100)
        }
        // Reporting the title on failure shows which screen was reached instead.
        throw AssertionError("the update screen did not change: " + activity.text(R.id.title_tv))
    }

    @Test
    fun aRunningDownloadShowsProgressThenInstallAndANewOneThatFailsOffersRetry() {
        answer = mandatory
        val activity = route()
        val downloads = activity.getSystemService(android.app.DownloadManager::class.java)
        // Enqueued directly so pollDownload gets an id whose status the test controls through the
        // shadow request.
        val id = downloads.enqueue(android.app.DownloadManager.Request(android.net.Uri.parse("http://127.0.0.1:8720/app.apk"))
            .setDestinationInExternalFilesDir(activity, android.os.Environment.DIRECTORY_DOWNLOADS, "app.apk"))
        val request = shadowOf(shadowOf(downloads).getRequest(id))
        request.status = android.app.DownloadManager.STATUS_RUNNING
        request.totalSize = 200
        request.bytesSoFar = 50
        // Polls download id and updates the screen as its status changes, as the waits below show.
        activity.lifecycleScope.launch { app.net.pollDownload(activity, id) }
        // The stand-in DownloadManager's cursor reads sizes only as longs, so the percentage stays 0 here.
        waitFor(activity) { activity.text(R.id.title_tv) == "Downloading update" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.progress_container).visibility)
        // Switching to successful moves the screen to the install state.
        request.status = android.app.DownloadManager.STATUS_SUCCESSFUL
        waitFor(activity) { activity.findViewById<View>(R.id.setup_btn).visibility == View.VISIBLE }
        assertEquals("Update ready to install", activity.text(R.id.title_tv))

        // A new download starts from the button; the stand-in DownloadManager reports it as failed.
        activity.findViewById<View>(R.id.download_btn).performClick()
        waitFor(activity) { activity.text(R.id.download_btn) == "Retry" }
        // The shadow DownloadManager numbers requests in order, so the button's download has id +
        // 1 and uses the answer's url.
        assertEquals("http://127.0.0.1:8720/app.apk", shadowOf(shadowOf(downloads).getRequest(id + 1)).uri.toString())
    }

    @Test
    fun actualOrFailedAnswersGoOnWithStartup() {
        answer = """{"status":"actual","url":"http://127.0.0.1:8720/app.apk","version":1}"""
        // An actual status leaves the update container hidden, so startup goes on.
        assertEquals(View.GONE, route().appUpdateContainer.visibility)
        answer = ""
        // Each route call builds a new activity, kept in controllers, so the two checks do not
        // share a screen.
        assertEquals(View.GONE, route().appUpdateContainer.visibility)
    }
}
