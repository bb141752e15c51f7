// Stand-in for the obfuscated Custom Tabs session: i the session id, d the callback, c the
// service binder, b the lock sends take.
package B4

import android.app.PendingIntent

class b_2(@JvmField val i: PendingIntent?, @JvmField val d: p.b_2, @JvmField val c: a.c_2) {
    @JvmField val b = Any()
}
