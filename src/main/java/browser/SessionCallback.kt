/*
 * Implements the Custom Tabs callback binder and forwards navigation events, channel readiness,
 * messages and origin validation results to a PostMessageHandler, dropping the extras bundles.
 * Remote calls arrive on a binder thread, so the handler runs off the main thread.
 */
package browser

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.ICustomTabsCallback

/** The Custom Tabs callback: forwards the browser's calls to the handler. */
class SessionCallback(private val handler: PostMessageHandler) : ICustomTabsCallback.Stub() {
    override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) = handler.onNavigationEvent(navigationEvent)
    /**
     * Channel readiness triggers the handler's initMessageBus, the point from which messages can
     * be posted.
     */
    override fun onMessageChannelReady(extras: Bundle?) = handler.initMessageBus()
    override fun onPostMessage(message: String, extras: Bundle?) = handler.onMessage(message)
    override fun onRelationshipValidationResult(relation: Int, origin: Uri, result: Boolean, extras: Bundle?) =
        handler.onRelationshipValidationResult(relation, origin, result)
    override fun extraCallback(callbackName: String?, args: Bundle?) = Unit
    /**
     * Returning null means no extra callback is answered with data.
     */
    override fun extraCallbackWithResult(callbackName: String?, args: Bundle?): Bundle? = null
    /**
     * The remaining browser notifications are accepted and ignored.
     */
    override fun onActivityResized(height: Int, width: Int, extras: Bundle?) = Unit
    override fun onWarmupCompleted(extras: Bundle?) = Unit
    override fun onActivityLayout(left: Int, top: Int, right: Int, bottom: Int, state: Int, extras: Bundle?) = Unit
    override fun onMinimized(extras: Bundle?) = Unit
    override fun onUnminimized(extras: Bundle?) = Unit
}
