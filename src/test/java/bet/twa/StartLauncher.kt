package bet.twa

import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import com.sun.net.httpserver.HttpExchange
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Starts LauncherActivity with [intent] as the launcher does (in a new task), then runs the main
 * looper until [done] holds for the last activity it started, for at most 15 s.
 */
fun startLauncher(intent: Intent = Intent(Intent.ACTION_MAIN), done: (Intent?) -> Boolean = { it != null }): Pair<ActivityController<LauncherActivity>, Intent?> {
    val app = RuntimeEnvironment.getApplication()
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClassName(app, LauncherActivity::class.java.name)
    while (shadowOf(app).nextStartedActivity != null) Unit // what earlier launches started
    val controller = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup()
    var started: Intent? = null
    for (i in 0 until 150) {
        shadowOf(Looper.getMainLooper()).idle()
        started = shadowOf(controller.get()).nextStartedActivity ?: started
        if (done(started)) break
        Thread.sleep(100)
    }
    return controller to started
}

/** Answers a request to a stand-in server with [body], or with no body when it is empty. */
fun HttpExchange.reply(body: ByteArray, code: Int = 200) {
    sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
    responseBody.use { it.write(body) }
}

/** Gives [activity] [value] in place of the string resource [id], as the app's owner would. */
fun setString(activity: LauncherActivity, id: Int, value: String) {
    val resources = activity.resources
    val field = android.view.ContextThemeWrapper::class.java.getDeclaredField("mResources").apply { isAccessible = true }
    field.set(activity, object : Resources(resources.assets, resources.displayMetrics, resources.configuration) {
        override fun getString(id2: Int) = if (id2 == id) value else resources.getString(id2)
    })
}
