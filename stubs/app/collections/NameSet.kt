// Stand-in: a set of header names compared without case.
package app.collections

import java.util.TreeSet

class NameSet(names: Collection<String> = emptyList()) : TreeSet<String>(String.CASE_INSENSITIVE_ORDER) {
    init { addAll(names) }
}
