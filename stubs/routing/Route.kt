// Stand-in: a route that keeps what is installed on it.
package routing

class Route {
    val installed = ArrayList<Any>()
    fun install(item: Any) { installed.add(item) }
}
