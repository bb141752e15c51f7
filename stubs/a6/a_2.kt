// Stand-in for the obfuscated DNS resolver: b sends a question through dnsjava's resolver
// (its server comes from the dns.server setting or the system), a() of the answer is its first record's text.
package a6

import org.xbill.DNS.Message
import org.xbill.DNS.Section
import org.xbill.DNS.SimpleResolver

class a_2 {
    class Answer(private val message: Message) {
        fun a(): String? = message.getSection(Section.ANSWER).firstOrNull()?.rdataToString()
    }

    fun a(question: U5.e): Answer = Answer(SimpleResolver().send(Message.newQuery(question.record)))

    companion object {
        @JvmField val b = a_2()
    }
}
