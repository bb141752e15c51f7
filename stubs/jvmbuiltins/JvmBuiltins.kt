// Stand-in: a package fragment provider and the mutable to read-only collection mapping.
package jvmbuiltins

import deserialized.DeserializedPackageFragment
import names.FqName

open class PackageFragmentProviderBase(val components: Any?, private val fragments: List<DeserializedPackageFragment>) {
    fun findPackage(fqName: FqName) = fragments.firstOrNull { it.fqName == fqName }
    fun packageFragments(fqName: FqName) = fragments.filter { it.fqName == fqName }
}

object ClassMapping {
    /**
     * Only these four pairs, as strings; the compiler's own mapping also covers iterables,
     * iterators and map entries.
     */
    @JvmField
    val MUTABLE_TO_READ_ONLY = mapOf(
        "kotlin.collections.MutableList" to "kotlin.collections.List",
        "kotlin.collections.MutableSet" to "kotlin.collections.Set",
        "kotlin.collections.MutableMap" to "kotlin.collections.Map",
        "kotlin.collections.MutableCollection" to "kotlin.collections.Collection",
    )
}
