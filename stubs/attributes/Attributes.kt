// Stand-in: a map of typed keys to values.
package attributes

class Attributes {
    private val map = LinkedHashMap<Any, Any>()
    fun computeIfAbsent(key: Any, block: () -> Any): Any = map.getOrPut(key, block)
    fun put(key: Any, value: Any) { map[key] = value }
    operator fun get(key: Any): Any? = map[key]
}
