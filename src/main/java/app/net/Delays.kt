package app.net

import bet.twa.LauncherActivity
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.readBytes
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.Serializable
import kotlinx.serialization.KSerializer

/** Resumes polling the download [downloadId]. */
suspend fun pollDownload(activity: LauncherActivity, downloadId: Long) = coroutineScope {
    DownloadProgressCoroutine(activity, downloadId).invoke(this)
}

/** The body of [response], for the HTTP fetches of the push service. */
suspend fun readResponse(response: HttpResponse): ByteArray = response.readBytes()

/** A button of the update screen, as the server describes it. */
@Serializable
data class ButtonDTO(val text: String? = null, val url: String? = null)

object ButtonDTOSerializer : KSerializer<ButtonDTO> by ButtonDTO.serializer()
