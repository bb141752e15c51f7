/*
 * Loads host information from a telemetry URL and reports failures back to the telemetry endpoint.
 * checkHostAvailability polls the device's connectivity every three seconds and asks the remote
 * source only once a Wi-Fi, cellular or Ethernet network is present. fetchTelemetry downloads the
 * encrypted payload, decodes it through EncryptedPayloadDecoder on the Default dispatcher, and
 * parses the JSON into HostInfo entries. On a failure result or any exception, it sends a
 * TelemetryError tagged with the alarm id and returns an empty array.
 */
package app.telemetry

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import app.hostinfo.HostInfo
import app.local.HostInfoLocalDataSource
import app.network.NetworkCapabilityUtils
import app.remote.CheckHostAvailabilityRemoteDataSource
import app.remote.TelemetryRemoteDataSource
import app.result.FailureResult
import app.result.SuccessResult
import app.telemetry.model.TelemetryError
import app.telemetry.model.TelemetryWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Основной модуль загрузки телеметрии
 *
 * telemetryRemoteDataSource - источник загрузки и отправки телеметрии
 * checkHostAvailabilityRemoteDataSource - источник проверки доступности хоста
 * hostInfoLocalDataSource - локальный источник информации о хостах
 */
internal class TelemetryFetcher(
    private val telemetryRemoteDataSource: TelemetryRemoteDataSource,
    private val checkHostAvailabilityRemoteDataSource: CheckHostAvailabilityRemoteDataSource,
    private val hostInfoLocalDataSource: HostInfoLocalDataSource,
    private val context: Context,
) {
    suspend fun checkHostAvailability(host: String): Result<Boolean> {
        // The only way out of this loop is a connected network, so the call stays suspended for as
        // long as the device is offline. Cancelling the coroutine ends it at the delay.
        while (true) {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val isConnected =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val activeNetwork = cm?.activeNetwork
                    cm != null && activeNetwork != null &&
                        (cm.getNetworkCapabilities(activeNetwork)?.let {
                            NetworkCapabilityUtils.hasWifiTransport(it) ||
                                NetworkCapabilityUtils.hasCellularTransport(it) ||
                                NetworkCapabilityUtils.hasEthernetTransport(it)
                        } ?: false)
                } else {
                    cm?.activeNetworkInfo?.isConnected == true
                }

            if (isConnected) {
                return checkHostAvailabilityRemoteDataSource.checkHostAvailability(host)
            }

            delay(3000) // Ждём перед новой проверкой
        }
    }

    suspend fun fetchTelemetry(
        telemetryUrl: String,
        alarmId: String,
    ): Array<HostInfo> =
        try {
            when (val result = telemetryRemoteDataSource.fetchTelemetry(telemetryUrl)) {
                is SuccessResult -> {
                    // A null payload becomes an empty string, which decodes to too few bytes and
                    // throws, so it lands in the catch below.
                    val payload = result.value.orEmpty()
                    val decoded =
                        withContext(Dispatchers.Default) {
                            EncryptedPayloadDecoder(
                                telemetryFetcher = this@TelemetryFetcher,
                                payload = payload,
                            ).decode()
                        }

                    Json.decodeFromString<Array<HostInfo>>(decoded)
                }

                is FailureResult -> {
                    val wrapper =
                        TelemetryWrapper(
                            telemetryMessage =
                                TelemetryError(
                                    alarmId = alarmId,
                                    errorMessage = result.exception.message ?: "",
                                ),
                            durations = listOf(1),
                            timestamps = listOf(System.currentTimeMillis()),
                        )
                    telemetryRemoteDataSource.sendTelemetry(alarmId, wrapper)
                    arrayOf()
                }
            }
        } catch (e: Exception) {
            // Exceptions from fetching, decoding or JSON parsing are reported the same way as a
            // FailureResult, with a single duration of 1 and the current time in milliseconds.
            val wrapper =
                TelemetryWrapper(
                    telemetryMessage = TelemetryError(alarmId = alarmId, errorMessage = e.message ?: ""),
                    durations = listOf(1),
                    timestamps = listOf(System.currentTimeMillis()),
                )
            telemetryRemoteDataSource.sendTelemetry(alarmId, wrapper)
            arrayOf()
        }
}
