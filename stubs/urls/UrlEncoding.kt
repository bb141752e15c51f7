// Stand-in: URL encoding, handed on to Ktor's encoder.
package urls

import io.ktor.http.encodeURLParameter

class EncodeOptions(val encodeKeys: Boolean, val encodeValues: Boolean)

object UrlEncoding {
    @JvmStatic fun percentEncode(byte: Byte): String = "%" + "%02X".format(byte.toInt() and 0xff)
    @JvmStatic fun encodeParameter(value: String, spaceToPlus: Boolean): String = value.encodeURLParameter(spaceToPlus)
}
