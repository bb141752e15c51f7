// Stand-in for an obfuscated serializer type: a kotlinx serializer whose a() is the descriptor
// and h() tells whether it is nullable.
package app.typing

import kotlinx.serialization.KSerializer

open class a_2<T>(val serializer: KSerializer<T>) {
    class Descriptor(private val isNullable: Boolean) {
        fun h() = isNullable
    }

    fun a() = Descriptor(serializer.descriptor.isNullable)
}
