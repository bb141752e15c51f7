// Stand-in: DNS record types by record class (x_2.U0), F_2 the TXT record.
package c6

import org.xbill.DNS.Type

class x_2(val type: Int) {
    companion object {
        @JvmField val U0: Map<Class<*>, x_2> = mapOf(F_2::class.java to x_2(Type.TXT))
    }
}

class F_2
