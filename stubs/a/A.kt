// Stand-in for the obfuscated Custom Tabs service binder (c_2, marked by e): A and z request the
// postMessage channel (with and without extras), d posts a message; handed on to the AIDL interface.
package a

import android.net.Uri
import android.os.Bundle
import android.support.customtabs.ICustomTabsService

interface e

class c_2(val service: ICustomTabsService) : e {
    fun A(callback: p.b_2, origin: Uri, extras: Bundle) = service.requestPostMessageChannelWithExtras(callback, origin, extras)
    fun z(callback: p.b_2, origin: Uri) = service.requestPostMessageChannel(callback, origin)
    fun d(callback: p.b_2, message: String, extras: Bundle) = service.postMessage(callback, message, extras)
}
