/*
 * Serializable shape of the server-list answer; its serializer is UrlsResponseSerializer.
 */
package app.net

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/** The server list answer: the base URLs in [common]. */
class UrlsResponse(val common: List<String?>?) {
    /**
     * The seen0 bitmask is ignored, and only common is forwarded.
     */
    constructor(seen0: Int, common: List<String?>?) : this(common)

    companion object {
        // Holds a single entry, for common: a list of strings that may be null.
        @JvmField
        val fieldSerializers: Array<KSerializer<*>?> = arrayOf(ListSerializer(String.serializer().nullable))

        // Returns the shared object, never a new instance.
        fun serializer(): KSerializer<UrlsResponse> = UrlsResponseSerializer
    }
}
