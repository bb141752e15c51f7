/*
 * Serializable JSON shapes. Every field is required, so decoding an object that lacks a key fails.
 */
package bet.twa

import kotlinx.serialization.Serializable

@Serializable
data class AFResponse(val appsflyerId: String, val appsflyerPackage: String, val advertInfo: String)

@Serializable
data class BaseResponse(val status: String)

@Serializable
data class Credentials(val login: String, val password: String)

@Serializable
data class NotificationPermissionStatus(val status: String)

@Serializable
data class UrlResponse(val url: String)
