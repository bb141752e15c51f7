// Stand-in: an absolute DNS name from text.
package V5

import org.xbill.DNS.Name

object a_2 {
    @JvmStatic fun d(name: String): Name = Name.fromString(name, Name.root)
}
