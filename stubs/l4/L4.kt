// Stand-in for obfuscated descriptor names: b_2 an annotation descriptor, i_2 a marker holding a name.
package l4

interface b_2 {
    fun a(): I4.c_2?
    fun b(): Map<*, *>
    fun c(): Z4.C_2
    fun e(): k4.M_2
}

class i_2(val fqName: String)
