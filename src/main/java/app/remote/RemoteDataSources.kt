/*
 * Network sources built on the shared ServerHelper client. One fetches the host payload as text
 * and posts failure reports back to the same URL; the other probes whether a host answers. Each
 * catches exceptions from its requests and turns them into result values or a printed stack trace.
 */
package app.remote

import app.hosts.ServerHelper
import app.result.FailureResult
import app.result.RequestResult
import app.result.SuccessResult
import app.telemetry.model.TelemetryWrapper
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess

/** Fetches the encrypted host payload, and reports failures to the URL it was fetched from. */
class TelemetryRemoteDataSource {
    /**
     * Read through ServerHelper on every access, so these sources share one client.
     */
    private val client get() = ServerHelper.client
    /**
     * Remembers the URL from the last fetchTelemetry call, even a failed one. sendTelemetry does
     * nothing until it is set.
     */
    private var telemetryUrl: String? = null

    suspend fun fetchTelemetry(url: String): RequestResult<String?> = try {
        // Set before the request, so a later failure report goes to this URL even if the fetch
        // throws.
        telemetryUrl = url
        val response = client.get<HttpResponse>(url)
        // Any 2xx status counts as success. For example, a 404 becomes FailureResult with the
        // message "HTTP 404".
        if (response.status.isSuccess()) SuccessResult(response.readText())
        else FailureResult(Exception("HTTP ${response.status.value}"))
    } catch (e: Exception) {
        FailureResult(e)
    }

    suspend fun sendTelemetry(alarmId: String, wrapper: TelemetryWrapper) {
        // With no fetch made yet, the report is dropped silently.
        val url = telemetryUrl ?: return
        try {
            // alarmId travels as a query parameter, and the wrapper is sent as a JSON body.
            client.post<HttpResponse>("$url?alarmId=$alarmId") {
                contentType(ContentType.Application.Json)
                body = wrapper
            }
        } catch (e: Exception) {
            // Errors are only printed, and the caller is not told.
            e.printStackTrace()
        }
    }
}

/** Asks a host whether it answers. */
class CheckHostAvailabilityRemoteDataSource {
    private val client get() = ServerHelper.client

    suspend fun checkHostAvailability(host: String): Result<Boolean> = try {
        val url = if (host.startsWith("http")) host else "https://$host"
        // A non-2xx answer gives success(false), and a thrown request error gives failure.
        Result.success(client.get<HttpResponse>(url).status.isSuccess())
    } catch (e: Exception) {
        Result.failure(e)
    }
}
