// Stand-in: O_2.d() an empty map; E_2.E() the text of a DNS answer (see a6).
package I3

object O_2 {
    @JvmStatic fun d(): Map<String, String> = emptyMap()
}

object E_2 {
    @JvmStatic fun E(answer: Any?): CharSequence = answer?.toString().orEmpty()
}
