// Stand-in: a type named by its text.
package types

import refinement.KotlinTypeRefiner

open class KotlinType(val name: String) {
    fun refine(refiner: KotlinTypeRefiner): KotlinType = refiner.refine(this)
    override fun equals(other: Any?) = other is KotlinType && other.name == name
    override fun hashCode() = name.hashCode()
    override fun toString() = name
}
