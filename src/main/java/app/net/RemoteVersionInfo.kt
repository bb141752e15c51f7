/*
 * Exposes UpdateInfo under the RemoteVersionInfo names, with a serializer that delegates to
 * UpdateInfo's generated one.
 */
package app.net

import kotlinx.serialization.KSerializer
import launcher.UpdateInfo

typealias RemoteVersionInfoDTO = UpdateInfo
typealias RemoteVersionInfoDto = UpdateInfo

object RemoteVersionInfoSerializer : KSerializer<UpdateInfo> by UpdateInfo.serializer()
