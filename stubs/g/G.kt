// Stand-in for obfuscated activity names: i_2 the base activity (i adds a context listener, a()
// gives the creation extras), h the listener that injects the launcher's fields once.
package g

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.hosts.LaunchPeriodicHostCheckUseCase
import app.net.ActivityComponentHolder
import app.telemetry.TelemetryFetcher
import bet.twa.LauncherActivity

open class i_2 : androidx.activity.g_2() {
    fun i(listener: OnContextAvailableListener) = addOnContextAvailableListener(listener)

    fun a() = Z.d_2(defaultViewModelCreationExtras)
}

class h(private val activity: LauncherActivity, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (activity.injected) return
        activity.injected = true
        val holder = activity.c() as ActivityComponentHolder
        activity.launchPeriodicHostCheckUC =
            LaunchPeriodicHostCheckUseCase(holder.component.contextProvider.get() as TelemetryFetcher)
    }
}
