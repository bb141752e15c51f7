// Stand-in: a callable's parameter: its kind (c), its Java type (c()) and whether it is optional (d()).
package e4

import b4.h
import b4.i_2

class W_2(@JvmField val c: h, private val type: Class<*>, private val optional: Boolean = false) : i_2 {
    fun c(): Any = type
    fun d() = optional
}
