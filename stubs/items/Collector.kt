// Stand-in: collects the items handed to it.
package items

class Collector {
    val items = ArrayList<Any?>()
    fun add(item: Any?) { items.add(item) }
}
