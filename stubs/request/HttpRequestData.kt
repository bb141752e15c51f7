// Stand-in: the request data the timeout wrapping reads.
package request

import plugins.HttpTimeoutConfig

class HttpRequestData(val url: String, private val timeout: HttpTimeoutConfig? = null) {
    fun timeoutCapability(): Any? = timeout
}
