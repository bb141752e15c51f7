// Stand-in: the qualified name of a class descriptor.
package resolve

import descriptors.ClassDescriptor

object DescriptorNames {
    @JvmStatic fun fqNameUnsafe(descriptor: ClassDescriptor) = descriptor.fqName
}
