// Stand-in: the fragments a provider holds for a package.
package providers

import jvmbuiltins.PackageFragmentProviderBase
import names.FqName

object PackageFragments {
    @JvmStatic
    fun packageFragments(provider: Any, fqName: FqName): List<Any> = (provider as PackageFragmentProviderBase).packageFragments(fqName)
}
