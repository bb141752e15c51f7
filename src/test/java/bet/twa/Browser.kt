/*
 * Implements the browser side of the Custom Tabs service binder inside the test process. install
 * registers a package and binds this object for the Custom Tabs service intent, so the app's bind
 * receives it. Both session calls keep the callback the app passes, which tests then call as the
 * browser would, while posted messages are appended to posted and channel requests are counted.
 * The remaining calls do nothing and return fixed results.
 */
package bet.twa

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.support.customtabs.ICustomTabsCallback
import android.support.customtabs.ICustomTabsService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Stand-in for the Custom Tabs browser (an outside program): its service binder records what it
 * is sent, and the callback it is handed lets a test call back as the browser would.
 */
class Browser : ICustomTabsService.Stub() {
    /**
     * Set by either session call; null until the app has opened a session, so tests dereference it
     * only after connecting.
     */
    var callback: ICustomTabsCallback? = null
    /**
     * Every message the app posted, in order; tests compare its size before and after a call to
     * pick out replies.
     */
    val posted = ArrayList<String>()
    var channelRequests = 0

    override fun warmup(flags: Long) = true
    override fun newSession(cb: ICustomTabsCallback) = true.also { callback = cb }
    override fun newSessionWithExtras(cb: ICustomTabsCallback, extras: Bundle?) = true.also { callback = cb }
    override fun mayLaunchUrl(cb: ICustomTabsCallback?, url: Uri?, extras: Bundle?, others: List<Bundle>?) = true
    override fun extraCommand(name: String?, args: Bundle?): Bundle? = null
    override fun updateVisuals(cb: ICustomTabsCallback?, bundle: Bundle?) = true
    override fun requestPostMessageChannel(cb: ICustomTabsCallback?, origin: Uri?) = true.also { channelRequests++ }
    override fun requestPostMessageChannelWithExtras(cb: ICustomTabsCallback?, origin: Uri?, extras: Bundle?) = true.also { channelRequests++ }
    /**
     * Records each message and returns 0 without delivering it anywhere.
     */
    override fun postMessage(cb: ICustomTabsCallback?, message: String, extras: Bundle?) = 0.also { posted.add(message) }
    override fun validateRelationship(cb: ICustomTabsCallback?, relation: Int, origin: Uri?, extras: Bundle?) = true
    override fun receiveFile(cb: ICustomTabsCallback?, uri: Uri?, purpose: Int, extras: Bundle?) = true
    override fun isEngagementSignalsApiAvailable(cb: ICustomTabsCallback?, extras: Bundle?) = false
    override fun setEngagementSignalsCallback(cb: ICustomTabsCallback?, binder: IBinder?, extras: Bundle?) = false

    companion object {
        /**
         * Package name under which install registers this browser and to which the service intent
         * is narrowed.
         */
        const val PACKAGE = "com.android.chrome"

        /** Installs the browser package at [version] with this stand-in as its Custom Tabs service. */
        fun install(version: String): Browser {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = PACKAGE
                versionName = version
            })
            val browser = Browser()
            // Narrowing the intent to PACKAGE means a bind for this action and package receives
            // browser as its binder.
            val intent = Intent("android.support.customtabs.action.CustomTabsService").setPackage(PACKAGE)
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(PACKAGE, "CustomTabsService"), browser)
            return browser
        }
    }
}
