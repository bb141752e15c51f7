package launcher

import update.DownloadState

/** The update is offered and no download has started. */
open class UpdateAvailable : DownloadState() {
    companion object : UpdateAvailable()
}

open class UpdateDownloading(val progress: Int) : DownloadState()

/** The download finished; [path] is the downloaded file, when known. */
open class UpdateDownloaded(val path: String?) : DownloadState()

object UpdateFailed : DownloadState()
