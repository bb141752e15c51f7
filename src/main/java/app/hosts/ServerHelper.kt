package app.hosts

import android.content.Context
import app.net.UrlsResponseSerializer
import bet.twa.R
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readText
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.json.Json

object ServerHelper {
    val json = Json { ignoreUnknownKeys = true }

    /** The app's one HTTP client, shared by the activity, the push service and the host sources. */
    val client: HttpClient by lazy {
        HttpClient(CIO) {
            expectSuccess = false
            install(JsonFeature) { serializer = KotlinxSerializer(json) }
        }
    }

    /** The base URLs of the app's servers (UrlsResponse.common), or null when they cannot be had. */
    suspend fun loadHosts(context: Context, client: HttpClient): List<String>? = try {
        val response = client.get<HttpResponse>(context.getString(R.string.urls_url))
        if (response.status != HttpStatusCode.OK) null
        else json.decodeFromString(UrlsResponseSerializer, response.readText()).common?.filterNotNull()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
