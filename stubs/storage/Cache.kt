// Stand-in: entries kept by path.
package storage

class Cache {
    private val entries = HashMap<String, List<String>>()
    fun put(path: String, value: List<String>) { entries[path] = value }
    fun get(path: String) = entries[path]
}
