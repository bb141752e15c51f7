// Stand-in: descriptor implementations with the fields SwitchLambda reads.
package descriptorimpl

import descriptors.ModuleDescriptor
import names.FqName
import types.KotlinType

class ValueParameterImpl(val index: Int)

class VariableImpl(val type: KotlinType)

class ModuleDescriptorImpl(val storageManager: Any? = null) : ModuleDescriptor()

/**
 * Holds its inputs only, whereas the compiler's lazy package view resolves fragments from the
 * module.
 */
class LazyPackageView(val module: ModuleDescriptorImpl, val fqName: FqName, val storageManager: Any?)
