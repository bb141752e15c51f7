package browser

import android.app.PendingIntent
import android.support.customtabs.ICustomTabsCallback
import android.support.customtabs.ICustomTabsService

/**
 * A Custom Tabs session: its id, the callback the browser calls, the browser's service, and the
 * lock sends take.
 */
class BrowserSession(val sessionId: PendingIntent?, val callback: ICustomTabsCallback, val service: ICustomTabsService) {
    val lock = Any()
}
