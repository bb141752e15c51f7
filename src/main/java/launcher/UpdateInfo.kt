/*
 * The server's answer to the version check. The JSON keys url and status map to apkUrl and
 * updateType, and every field is optional with a null default.
 */
package launcher

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The server's answer to the version check. */
@Serializable
data class UpdateInfo(
    @SerialName("url") val apkUrl: String? = null,
    @SerialName("status") val updateType: String? = null,
    val version: Int? = null,
    val coverage: Float? = null,
    val releaseNotes: List<String>? = null,
) {
    /**
     * These getters have no backing field, so they are not serialized; they only alias apkUrl and
     * updateType.
     */
    val url get() = apkUrl
    val status get() = updateType
}
