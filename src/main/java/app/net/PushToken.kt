package app.net

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException

/**
 * The Firebase messaging push token, or null when there is none. Suspends, never blocks; a
 * cancelled caller stays cancelled, so nothing is sent with a missing token.
 */
suspend fun pushToken(): String? = try {
    FirebaseMessaging.getInstance().token.await()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    null
}
