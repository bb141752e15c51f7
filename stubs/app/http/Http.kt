// Stand-in: the content types and validators CacheStrategy lists.
package app.http

enum class ResponseValidator { ETAG, LAST_MODIFIED, EXPIRES }

open class ContentType(val mimeType: String)

object TextContentType : ContentType("text/plain")

object BinaryContentType : ContentType("application/octet-stream")

object ContentTypeDefaults {
    @JvmField val DEFAULT = ContentType("*/*")
}
