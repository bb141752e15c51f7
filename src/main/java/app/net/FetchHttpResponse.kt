package app.net

import android.net.Uri
import bet.twa.FCMService
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import kotlinx.coroutines.CoroutineScope

// Requests the given URI with the service's HTTP client and hands the response on to readResponse.
private class FetchHttpResponse(private val service: FCMService, private val uri: Uri) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        val client = service.httpClient
        val response = client.get<HttpResponse>(uri.toString())
        return readResponse(response)
    }
}

suspend fun fetchHttpResponse(service: FCMService, uri: Uri) = kotlinx.coroutines.coroutineScope { FetchHttpResponse(service, uri).invoke(this) }
