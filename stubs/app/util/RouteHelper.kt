// Stand-in: an unmodifiable copy of a set.
package app.util

object RouteHelper {
    @JvmStatic fun <T> copyOf(items: Set<T>): Set<T> = java.util.Collections.unmodifiableSet(LinkedHashSet(items))
}
