/*
 * Reacts to a service binding: on connect it launches the TWA if the server service is running and
 * no TWA has been launched yet; a disconnect is only logged.
 */
package app.net

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import bet.twa.LauncherActivity

class ServiceConnectionListener(private val activity: LauncherActivity) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Log.i("twa.launcher", "ServiceConnection onServiceConnected")
        // The class-level launchedTwa flag keeps a repeated connect from launching a second TWA.
        if (activity.isServerServiceRunning() && !LauncherActivity.launchedTwa) {
            activity.launchTwa()
        }
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Log.i("twa.launcher", "ServiceConnection onServiceDisconnected")
    }
}
