// Stand-in: a type parameter with its position and the declaration it belongs to.
package app.descriptors

open class TypeParameterDescriptor(private val index: Int, private val owner: Any) {
    fun index() = index
    fun identity(): Any = owner
}
