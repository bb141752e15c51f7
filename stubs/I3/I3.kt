// Stand-in: E_2.E() the text of a DNS answer (see a6).
package I3

object E_2 {
    @JvmStatic fun E(answer: Any?): CharSequence = answer?.toString().orEmpty()
}
