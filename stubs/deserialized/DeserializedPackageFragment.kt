// Stand-in: a package fragment with a member scope of class names.
package deserialized

import names.FqName

class DeserializedPackageFragment(val fqName: FqName, val memberScope: Any) {
    var components: Any? = null
    fun initialize(components: Any?) { this.components = components }
}
