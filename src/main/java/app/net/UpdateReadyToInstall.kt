package app.net

import update.UpdateEvent
import java.io.File

/**
 * Событие: APK скачан и готов к установке.
 */
data class UpdateReadyToInstall(
    val apkFile: File
) : UpdateEvent()
