/*
 * Publishes two shared constants, each built by passing a t4.y_2 value to i_2.
 */
package app.reflect

import l4.i_2

object EnhancedAnnotations {
    @JvmField
    val enhancedNullability = i_2(t4.y_2.o)

    @JvmField
    val enhancedMutability = i_2(t4.y_2.p)
}
