// Stand-in: a main-looper callback that holds its owner.
package callback

import android.os.Handler
import android.os.Message

class HandlerCallback(val kind: Int, val owner: Any) : Handler.Callback {
    override fun handleMessage(msg: Message) = false
}
