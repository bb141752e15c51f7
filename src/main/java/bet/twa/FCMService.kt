/*
 * Handles incoming Firebase data messages. It reads the message id, reports delivery, then hands
 * the payload fields to launchNotification. loadBitmap and showNotification are the public steps
 * that fetch an image and post a notification. The id of the message being handled is kept in
 * pushId, which showNotification reads, so that value belongs to the latest message. All work runs
 * under runBlocking, so the messaging thread waits for it.
 */
package bet.twa

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import app.hosts.ServerHelper
import app.net.BitmapDecodeTask
import app.net.fetchHttpResponse
import app.net.launchNotification
import app.net.sendPushDelivered
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import io.ktor.client.HttpClient
import kotlinx.coroutines.runBlocking

/** Shows each data push as a notification and reports it delivered. */
class FCMService : FirebaseMessagingService() {
    val httpClient: HttpClient by lazy { ServerHelper.client }
    /**
     * Set at the start of each message, and empty when the message has no "id" key.
     */
    private var pushId = ""

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        pushId = data["id"].orEmpty()
        // onMessageReceived runs on Firebase's background thread, and runBlocking keeps it there
        // until the report and notification finish.
        runBlocking {
            // Delivery is reported only for messages with an id, and before the notification is
            // built.
            if (pushId.isNotEmpty()) sendPushDelivered(this@FCMService, pushId)
            // Missing keys become empty strings. The exception is channel, which falls back to
            // "default" only when the key is absent, not when it is empty.
            launchNotification(
                this@FCMService, data["title"].orEmpty(), data["body"].orEmpty(), data["channel"] ?: "default",
                data["icon"].orEmpty(), data["objectId"].orEmpty(), data["deepLink"].orEmpty(),
                data["category"].orEmpty(), data["groupKey"].orEmpty(), data["image"].orEmpty(),
            )
        }
    }

    /** The image at [uri] as a Bitmap, or null when there is none or it cannot be loaded. */
    suspend fun loadBitmap(uri: Uri?): Bitmap? {
        // A null or empty URI returns null without any request.
        if (uri == null || uri.toString().isEmpty()) return null
        return try {
            // If the response is not a ByteArray, the cast throws, and the catch turns that into
            // null.
            val bytes = fetchHttpResponse(this, uri) as ByteArray
            BitmapDecodeTask(bytes, null).d(Unit) as Bitmap?
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun showNotification(
        title: String, body: String, image: Bitmap?, channel: String, icon: String,
        action: String, deepLink: String, category: String, groupKey: String,
    ) {
        // Messages sharing an id get the same number, so a later one replaces the earlier
        // notification. Without an id, title+body is hashed, so identical texts also collide.
        val notificationId = (pushId.ifEmpty { title + body }).hashCode()
        // Channels exist only from Android O. The channel's name is its id, and creating an
        // existing channel does not change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java)!!
                .createNotificationChannel(NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val intent = Intent(this, LauncherActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // An empty deep link or object id is sent as a null extra rather than "".
            putExtra("EXTRA_OPEN_SCREEN", deepLink.ifEmpty { null })
            putExtra("EXTRA_OBJECT_ID", action.ifEmpty { null })
            putExtra("EXTRA_PUSH_ID", pushId)
            // The notification number is passed along so the activity can tell which notification
            // opened it.
            putExtra("EXTRA_ACTION_ID", notificationId)
        }
        // getIdentifier returns 0 for an unknown or empty name, and then splash_icon is used.
        val iconId = resources.getIdentifier(icon, "drawable", packageName).takeIf { it != 0 } ?: R.drawable.splash_icon
        val builder = NotificationCompat.Builder(this, channel)
            .setSmallIcon(iconId)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setLargeIcon(image)
            .setContentIntent(PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
        if (category.isNotEmpty()) builder.setCategory(category)
        if (groupKey.isNotEmpty()) builder.setGroup(groupKey)
        // Big picture style is used only when an image was loaded; otherwise the notification is
        // plain text.
        if (image != null) builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(image))
        try {
            // A SecurityException from notify is printed, and no notification is shown.
            NotificationManagerCompat.from(this).notify(notificationId, builder.build())
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }
}
