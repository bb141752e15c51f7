// Stand-in: a provider of the value at its index, and the loader LoadContinuation re-enters.
package support

import javax.inject.Provider
import storage.Cache

class IndexedProvider(private val index: Int) : Provider<Any> {
    override fun get(): Any = index
}

object Loader {
    /** Reads the entries kept under [path] in [cache]. */
    @JvmStatic
    suspend fun load(path: String?, cache: Cache?): List<String> = path?.let { cache?.get(it) }.orEmpty()
}
