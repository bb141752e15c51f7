// Stand-in: a source element, and the check that rejects error classes.
package Z4

class C_2

object v_2 {
    @JvmStatic fun g(name: String) = name.startsWith("<error")
}
