// Stand-in: a DNS question for a name and record type.
package U5

import org.xbill.DNS.DClass
import org.xbill.DNS.Name
import org.xbill.DNS.Record

class e(name: Name, type: c6.x_2) {
    val record: Record = Record.newRecord(name, type.type, DClass.IN)
}
