package update

/** What the update screen shows; LauncherActivity.showUpdateState draws each kind. */
abstract class AppUpdateState

/** A state of the update download. */
abstract class DownloadState : AppUpdateState()

/** A downloaded update, ready to install. */
abstract class UpdateEvent : launcher.UpdateDownloaded(null)
