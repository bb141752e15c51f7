// Stand-in: a null check.
package N0

object p_2 {
    @JvmStatic fun g(value: Any?) = requireNotNull(value)
}
