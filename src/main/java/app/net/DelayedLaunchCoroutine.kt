package app.net

import bet.twa.LauncherActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Вызывает [LauncherActivity.pollDownloadProgress] с переданным
 * значением [delayMillis].
 */
class DelayedLaunchCoroutine(
    private val activity: LauncherActivity,
    private val delayMillis: Long
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The delay is passed through unchanged. This class adds no waiting of its own.
        LauncherActivity.pollDownloadProgress(activity, delayMillis)
    }
}
