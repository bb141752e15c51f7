// Stand-in: the qualified names of the enhanced-type markers.
package t4

object y_2 {
    @JvmField val o = "kotlin.jvm.internal.EnhancedNullability"
    @JvmField val p = "kotlin.jvm.internal.EnhancedMutability"
}
