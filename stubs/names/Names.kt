// Stand-in: names and qualified names as plain strings.
package names

data class Name(private val value: String) {
    fun asString() = value
    companion object {
        @JvmStatic fun identifier(name: String) = Name(name)
    }
}

data class FqName(val asString: String)

object SpecialNames {
    @JvmField val INIT = Name("<init>")
}
