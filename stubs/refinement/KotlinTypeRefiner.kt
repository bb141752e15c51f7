// Stand-in: refines a type through the given function.
package refinement

import types.KotlinType

open class KotlinTypeRefiner(private val transform: (KotlinType) -> KotlinType = { it }) {
    fun refine(type: KotlinType) = transform(type)
}
