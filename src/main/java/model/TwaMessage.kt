package model

import kotlinx.serialization.Serializable

/** A message between the page and the app over the postMessage channel. */
@Serializable
data class TwaMessage(val data: Map<String, String>? = null, val messageId: String? = null, val messageType: String)
