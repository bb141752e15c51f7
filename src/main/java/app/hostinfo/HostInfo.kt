/*
 * A serializable record holding a single host string under the JSON key host.
 */
package app.hostinfo

import kotlinx.serialization.Serializable

@Serializable
data class HostInfo(val host: String)
