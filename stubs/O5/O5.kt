// Stand-in for an obfuscated helper: i0 the Java method of a callable, j0 the Java class of a
// parameter type.
package O5

import b4.f_2

object b_2 {
    @JvmStatic fun i0(desc: f_2) = desc.javaMethod
    @JvmStatic fun j0(type: Any): Any? = type
}
