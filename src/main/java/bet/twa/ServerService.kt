/*
 * Runs a Ktor CIO web server on the loopback address inside a service. The server is started by
 * onStartCommand as a foreground service, or by onBind, whichever first brings an intent. That
 * intent's extras name the hosts CORS admits. The routes receive the service itself, so they can
 * read the appPrefs and credentials preferences it exposes. onDestroy stops the server and clears
 * the reference, so a later start can run again.
 */
package bet.twa

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import app.net.LocalBinder
import app.net.allowHosts
import app.net.serverEndpoints
import io.ktor.application.install
import io.ktor.features.CORS
import io.ktor.features.ContentNegotiation
import io.ktor.routing.routing
import io.ktor.serialization.json
import io.ktor.server.cio.CIO
import io.ktor.server.engine.ApplicationEngine
import io.ktor.server.engine.embeddedServer

/** The local web server the page asks for native data when the browser has no postMessage. */
class ServerService : Service() {
    /**
     * This is a Lazy, not a delegated property, so callers read credentialsPrefs.value and the
     * file opens on first read. loginKey and passwordKey are the keys used in it.
     */
    val credentialsPrefs = lazy { getSharedPreferences("credentials", Context.MODE_PRIVATE) }
    val loginKey = "login"
    val passwordKey = "password"
    private var server: ApplicationEngine? = null

    /**
     * Opened on every call; the port setting lives here.
     */
    fun preferences(): SharedPreferences = getSharedPreferences("appPrefs", Context.MODE_PRIVATE)

    override fun onBind(intent: Intent?): IBinder {
        start(intent)
        // Binding starts the server too, but the service is not made foreground on this path.
        return LocalBinder()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)!!
            // From O, a foreground notification must name an existing channel, so the channel is
            // created first with minimal importance.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_MIN))
        }
        // Uses notification id 1 with only an icon.
        startForeground(1, NotificationCompat.Builder(this, CHANNEL).setSmallIcon(R.drawable.splash_icon).build())
        start(intent)
        // If the process is killed, the system does not recreate the service.
        return START_NOT_STICKY
    }

    /**
     * Synchronized so onBind and onStartCommand cannot both create a server. The first call with a
     * non-null intent wins, and later calls return at once.
     */
    @Synchronized
    private fun start(intent: Intent?) {
        if (server != null || intent == null) return
        val siteHost = intent.getStringExtra("siteHost").orEmpty()
        val actualHost = intent.getStringExtra("actualHost").orEmpty()
        val redirectHost = intent.getStringExtra("redirectHost").orEmpty()
        // The port comes from webserverPort, falling back to the server_port_min resource when
        // unset.
        val port = preferences().getInt("webserverPort", resources.getInteger(R.integer.server_port_min))
        server = embeddedServer(CIO, port = port, host = "127.0.0.1") {
            install(ContentNegotiation) { json() }
            // CORS admits the three hosts from the intent; a missing extra arrives as an empty
            // string.
            install(CORS) { allowHosts(siteHost, actualHost, redirectHost) }
            routing { serverEndpoints(this@ServerService) }
        }.start(wait = false)
    }

    override fun onDestroy() {
        // Allows a 100 ms grace period and at most 1000 ms in total before the engine stops.
        server?.stop(100, 1000)
        server = null
        super.onDestroy()
    }

    private companion object {
        const val CHANNEL = "server"
    }
}
