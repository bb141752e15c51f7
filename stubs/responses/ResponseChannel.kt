// Stand-in: a response body channel that can be closed.
package responses

open class ResponseChannel {
    var closed = false
    fun close() { closed = true }
}
