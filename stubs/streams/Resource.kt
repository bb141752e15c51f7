// Stand-in: a disposable resource.
package streams

open class Resource {
    var disposed = false
    fun dispose() { disposed = true }
}
