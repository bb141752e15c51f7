/*
 * Acts as the ServiceConnection for the browser's Custom Tabs service. On connect, it warms up the
 * browser, opens a session with a PendingIntent id, stores the session and this connection in the
 * bridge, and calls the bridge's onSessionReady. A disconnect clears only the session.
 */
package browser

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.support.customtabs.ICustomTabsService
import app.messaging.TwaMessageBridge

/** Connects to the browser's Custom Tabs service and makes the session the bridge talks through. */
class SessionConnection(private val kind: Int, private val bridge: TwaMessageBridge) : ServiceConnection {
    /**
     * Must be assigned before the service connects, or the PendingIntent call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        val service = ICustomTabsService.Stub.asInterface(binder)
        val callback = SessionCallback(bridge)
        // kind is the request code, so different kinds yield distinct session ids, and the empty
        // Intent carries no data.
        val sessionId = PendingIntent.getActivity(context, kind, Intent(), PendingIntent.FLAG_IMMUTABLE)
        // The return values of warmup and newSessionWithExtras are not checked.
        service.warmup(0)
        service.newSessionWithExtras(callback, Bundle().apply { putParcelable(EXTRA_SESSION_ID, sessionId) })
        val session = BrowserSession(sessionId, callback, service)
        // The session is stored before onSessionReady runs, so the callback sees the bridge
        // already set up.
        bridge.session = session
        bridge.serviceConnection = this
        bridge.onSessionReady?.invoke(session)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        // serviceConnection stays set, so the bridge keeps a reference to this connection.
        bridge.session = null
    }

    companion object {
        const val EXTRA_SESSION_ID = "android.support.customtabs.extra.SESSION_ID"
    }
}
