/*
 * Opens a URI as a Trusted Web Activity tied to a Custom Tabs session whose postMessage channel
 * the bridge answers. Nothing launches when the object is built; the activity starts only when the
 * session becomes ready and the bridge calls onSessionReady.
 */
package session

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import androidx.core.app.BundleCompat
import androidx.lifecycle.LifecycleCoroutineScope
import app.messaging.TwaMessageBridge
import bet.twa.LauncherActivity
import browser.SessionConnection
import com.google.androidbrowserhelper.trusted.TwaLauncher

/** Opens [uri] in the browser through a Custom Tabs session whose postMessage channel the bridge answers. */
class TwaSessionLauncher(
    activity: LauncherActivity,
    uri: Uri,
    builder: TrustedWebActivityIntentBuilder,
    scope: LifecycleCoroutineScope,
) {
    val bridge = TwaMessageBridge(activity, Uri.parse("${uri.scheme}://${uri.authority}"), builder, scope)

    init {
        // The session callback's binder and the session id are put into the launch intent, so the
        // browser attaches the new activity to this session. Each session ready call starts the
        // activity again.
        bridge.onSessionReady = { session ->
            val intent = TwaLauncher.buildIntent(builder, TwaLauncher.DEFAULT_PROVIDER)
            val extras = Bundle()
            BundleCompat.putBinder(extras, "android.support.customtabs.extra.SESSION", session.callback.asBinder())
            extras.putParcelable(SessionConnection.EXTRA_SESSION_ID, session.sessionId)
            intent.putExtras(extras)
            activity.startActivity(intent)
        }
    }
}
