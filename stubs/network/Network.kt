// Stand-in: a pooled connection and the client's socket-timeout error.
package network

import java.io.IOException

open class Connection {
    var released = false
    fun release() { released = true }
}

class HttpSocketTimeoutException(message: String, override val cause: Throwable?) : IOException(message, cause)
