// Stand-in: builds a NameSet from names.
package app.cache

import app.collections.NameSet

object NameSets {
    fun of(vararg names: String) = NameSet(names.toList())
}
