// Stand-in for the obfuscated kotlinx Json names: s_2.a builds a Json from a configurator,
// r_2.b encodes and r_2.a decodes, b_2.d is the default Json. V5.a_2.d names a DNS query (see a6).
package v5

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

class r_2(private val json: Json) {
    fun <T> b(serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)
    fun <T> a(text: String, deserializer: DeserializationStrategy<T>): T = json.decodeFromString(deserializer, text)
}

object s_2 {
    @JvmStatic fun a(configure: (JsonBuilder) -> Unit) = r_2(Json { configure(this) })
}

object b_2 {
    @JvmField val d = r_2(Json { ignoreUnknownKeys = true })
}
