// Stand-in for an obfuscated activity name: h the listener that injects the launcher's fields once.
package g

import android.content.Context
import androidx.activity.contextaware.OnContextAvailableListener
import app.hosts.LaunchPeriodicHostCheckUseCase
import app.net.ActivityComponentHolder
import app.telemetry.TelemetryFetcher
import bet.twa.LauncherActivity

class h(private val activity: LauncherActivity, private val kind: Int) : OnContextAvailableListener {
    override fun onContextAvailable(context: Context) {
        if (activity.injected) return
        activity.injected = true
        val holder = activity.generatedComponent() as ActivityComponentHolder
        activity.launchPeriodicHostCheckUC =
            LaunchPeriodicHostCheckUseCase(holder.component.contextProvider.get() as TelemetryFetcher)
    }
}
