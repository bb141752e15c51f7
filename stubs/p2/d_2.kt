// Stand-in: string concatenation.
package p2

object d_2 {
    @JvmStatic fun b(a: String, b: String) = a + b
}
