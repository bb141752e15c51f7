/*
 * Serializable failure report that sendTelemetry posts as JSON: an error with its alarm id plus
 * lists of durations and timestamps.
 */
package app.telemetry.model

import kotlinx.serialization.Serializable

@Serializable
data class TelemetryError(val alarmId: String, val errorMessage: String)

@Serializable
data class TelemetryWrapper(val telemetryMessage: TelemetryError, val durations: List<Int>, val timestamps: List<Long>)
