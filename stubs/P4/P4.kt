// Stand-in: resolves an annotation descriptor's class name, and a class reference from it.
package P4

object f_2 {
    @JvmStatic fun d(descriptor: Any): String? = descriptor.toString().removeSurrounding("[", "]").takeIf { it.isNotEmpty() }
    @JvmStatic fun c(name: String) = I4.c_2(name)
}
