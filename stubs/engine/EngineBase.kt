// Stand-in: a client engine that owns a dispatcher.
package engine

import java.io.Closeable

open class EngineBase(val dispatcher: Any?) : Closeable {
    var closed = false
    override fun close() { closed = true }
}
