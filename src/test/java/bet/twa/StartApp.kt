package bet.twa

import android.content.Intent
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as the launcher would, with a browser of version 118, and prints what it opened
 * and which screen shows. The DNS look-up of the host update goes to this machine (dns.server).
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        System.setProperty("dns.server", "127.0.0.1:53535")
        Browser.install("118.0.5993.80")
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .setClassName(RuntimeEnvironment.getApplication(), LauncherActivity::class.java.name)
        val activity = Robolectric.buildActivity(LauncherActivity::class.java, intent).setup().get()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        val started = shadowOf(activity).nextStartedActivity
        println("opened: ${started?.data}")
        println("screen: " + if (activity.appUpdateContainer.visibility == View.VISIBLE) "update" else "site (launcher finishing: ${activity.isFinishing})")
    }
}
