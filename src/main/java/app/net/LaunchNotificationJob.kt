/*
 * Shows a notification whose image is fetched first: launchNotification opens a coroutine scope,
 * and the job loads the bitmap from imageUrl, then passes it with the other fields to the
 * service's showNotification.
 */
package app.net

import android.net.Uri
import bet.twa.FCMService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

// Loads the notification image on the IO dispatcher, then shows the notification with it.
private class LaunchNotificationJob(
    private val service: FCMService,
    private val title: String,
    private val body: String,
    private val channel: String,
    private val icon: String,
    private val action: String,
    private val deepLink: String,
    private val category: String,
    private val groupKey: String,
    private val imageUrl: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            // async followed at once by await runs the load in sequence, so showNotification never
            // starts before the bitmap is ready; both steps run on the IO dispatcher.
            val imageBitmap = async {
                service.loadBitmap(Uri.parse(imageUrl))
            }.await()
            service.showNotification(title, body, imageBitmap, channel, icon, action, deepLink, category, groupKey)
        }
    }
}

suspend fun launchNotification(
    service: FCMService, title: String, body: String, channel: String, icon: String, action: String,
    deepLink: String, category: String, groupKey: String, imageUrl: String,
) = kotlinx.coroutines.coroutineScope {
    // Returns only after the job finishes, since coroutineScope waits for the work started inside
    // it.
    LaunchNotificationJob(service, title, body, channel, icon, action, deepLink, category, groupKey, imageUrl).invoke(this)
}
