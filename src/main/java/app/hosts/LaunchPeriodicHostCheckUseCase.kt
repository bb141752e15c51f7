package app.hosts

import android.util.Log
import app.telemetry.TelemetryFetcher

/** Loads the host list from [url] and asks each host but [exclude] whether it is reachable. */
internal class LaunchPeriodicHostCheckUseCase(private val telemetryFetcher: TelemetryFetcher) {
    suspend fun execute(url: String, exclude: String?): Map<String, Boolean> {
        val results = LinkedHashMap<String, Boolean>()
        for (info in telemetryFetcher.fetchTelemetry(url, ALARM_ID)) {
            if (info.host == exclude) continue
            results[info.host] = telemetryFetcher.checkHostAvailability(info.host).getOrDefault(false)
            Log.i("twa.launcher", "host ${info.host} available: ${results[info.host]}")
        }
        return results
    }

    private companion object {
        const val ALARM_ID = "hosts_check"
    }
}
