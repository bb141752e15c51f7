/*
 * Holds one mutable value tagged with a kind code, and serves it as a Kotlin property delegate
 * whose reads and writes go straight to the value field. The kind-only constructor picks a default
 * for each kind, and any unlisted kind gets a fresh lock object.
 */
package app.delegate

import android.os.Handler
import android.os.Looper
import app.http.pipeline.PluginConfigBlock
import callback.HandlerCallback
import kotlin.reflect.KProperty

class DelegateHolder(@JvmField val kind: Int, @JvmField var value: Any?) {

    operator fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        return value
    }

    operator fun setValue(thisRef: Any, property: KProperty<*>, value: Any?) {
        this.value = value
    }

    // Enters and leaves the monitor of the held value.
    fun lockBarrier() {
        // Throws NullPointerException when value is null, which is the case after the flag
        // constructor.
        synchronized(value!!) { }
    }

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    constructor(kind: Int) : this(kind, null) {
        value = when (kind) {
            2, 24 -> false
            3 -> PluginConfigBlock.sharedBlock
            4, 5, 6, 22 -> true
            9, 10, 11 -> 0L
            23 -> 0
            else -> {
                val lock = Any()
                // The lock is stored before the Handler is built, so the callback can already see
                // it through this holder.
                value = lock
                Handler(Looper.getMainLooper(), HandlerCallback(0, this))
                lock
            }
        }
    }

    companion object {
        @JvmField
        var shared: DelegateHolder? = null
    }
}
