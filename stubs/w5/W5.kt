// Stand-in: the shared pool of char buffers (c_2.c: a holds the buffers, b their total size)
// and its limit (b_2.a).
package w5

class c_2 {
    @JvmField val a = ArrayDeque<CharArray>()
    @JvmField var b = 0

    companion object {
        @JvmField val c = c_2()
    }
}

object b_2 {
    @JvmField val a = 2 * 1024 * 1024
}
