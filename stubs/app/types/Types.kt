// Stand-in: types, projections and the substitution base ArrayTypeSubstitution extends.
package app.types

class TypeConstructor(private val descriptor: Any?) {
    fun declarationDescriptor() = descriptor
}

/**
 * This stub's type has no arguments or nullability, unlike the compiler's KotlinType.
 */
class KotlinType(private val constructor: TypeConstructor) {
    fun typeConstructor() = constructor
}

data class TypeProjection(val type: KotlinType)

abstract class TypeSubstitution {
    open fun isApproximated() = false
    abstract fun getSubstitution(key: KotlinType): TypeProjection?
    open fun isEmpty() = false
}
