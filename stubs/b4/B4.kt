// Stand-in: a callable's description (f_2), its parameters (i_2) and their kinds (h).
package b4

import java.lang.reflect.Method

enum class h { INSTANCE, EXTENSION_RECEIVER, VALUE }

interface i_2

class f_2(
    private val parameters: List<i_2>,
    private val external: Boolean = false,
    private val inline: Boolean = false,
    private val abstract: Boolean = false,
    private val suspend: Boolean = false,
    private val constructor: Boolean = false,
    @JvmField val javaMethod: Method? = null,
) {
    fun a() = parameters
    fun m() = external
    fun u() = inline
    fun b() = abstract
    fun d() = suspend
    fun k() = constructor
}
