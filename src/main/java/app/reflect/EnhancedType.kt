/*
 * Provides a singleton marker descriptor. Its only working member, a, resolves a value for this
 * object through P4.f_2 and returns null when Z4.v_2.g matches the target. Every other member
 * throws, because only the descriptor's presence is used.
 */
package app.reflect

object EnhancedType : l4.b_2 {

    override fun a(): I4.c_2? {
        val target = P4.f_2.d(this)
            ?.let { if (Z4.v_2.g(it)) null else it }
        return target?.let { P4.f_2.c(it) }
    }

    override fun b(): Map<*, *> =
        error("No methods should be called on this descriptor. Only its presence matters")

    override fun c(): Z4.C_2 =
        error("No methods should be called on this descriptor. Only its presence matters")

    override fun e(): k4.M_2 =
        error("No methods should be called on this descriptor. Only its presence matters")

    override fun toString(): String = "[EnhancedType]"
}
