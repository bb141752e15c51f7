// Stand-in: an intersection of types, made into a type named by its parts.
package app.types.substitution

import types.KotlinType

class IntersectionTypeConstructor(types: Collection<KotlinType>) {
    val intersectedTypes: List<KotlinType> = types.toList()
    var alternativeType: KotlinType? = null
    fun createType() = KotlinType(intersectedTypes.joinToString(" & "))
}
