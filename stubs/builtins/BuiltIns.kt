// Stand-in: built-in types as plain KotlinType values.
package builtins

import types.KotlinType

enum class PrimitiveType { BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT, LONG, DOUBLE }

open class BuiltIns {
    val stringType = KotlinType("String")
    /**
     * Built from the name alone, INT giving IntArray, whereas the compiler's built-ins resolve
     * class descriptors.
     */
    fun getPrimitiveArrayKotlinType(type: PrimitiveType) =
        KotlinType(type.name.lowercase().replaceFirstChar { it.uppercase() } + "Array")
    fun getInvariantArrayType(element: KotlinType) = KotlinType("Array<$element>")
}
