package browser

import android.net.Uri

/** Receives the browser's session callbacks; initMessageBus runs once the channel is ready. */
abstract class PostMessageHandler {
    /** Called with the session once the browser's service has made it. */
    var onSessionReady: ((BrowserSession) -> Unit)? = null

    open fun onNavigationEvent(navigationEvent: Int) = Unit
    open fun onMessage(message: String) = Unit
    open fun onRelationshipValidationResult(relation: Int, requestedOrigin: Uri, result: Boolean) = Unit
    abstract fun initMessageBus()
}
