/*
 * Maps type parameters to type arguments by position. A key whose type constructor declares a type
 * parameter resolves to the argument at that parameter's index. Any other key yields null.
 */
package app.types

import app.descriptors.TypeParameterDescriptor

class ArrayTypeSubstitution(
    val parameters: Array<TypeParameterDescriptor>,
    val arguments: Array<TypeProjection>,
    val approximated: Boolean
) : TypeSubstitution() {

    override fun isApproximated(): Boolean = approximated

    override fun getSubstitution(key: KotlinType): TypeProjection? {
        val descriptor = key.typeConstructor().declarationDescriptor() as? TypeParameterDescriptor ?: return null
        val index = descriptor.index()
        // The identity check rejects a different parameter at the same index. For example, index 1
        // returns arguments[1] only if parameters[1] is that same descriptor.
        if (index < parameters.size && parameters[index].identity() == descriptor.identity()) {
            return arguments[index]
        }
        return null
    }

    override fun isEmpty(): Boolean = arguments.isEmpty()
}
