// Stand-in for Dagger's provider names: b_2 a provider, a_2.a a scoped provider through DoubleCheck.
package K2

import dagger.internal.DoubleCheck
import javax.inject.Provider

interface b_2 : Provider<Any>

object a_2 {
    @JvmStatic
    fun a(provider: b_2): b_2 {
        val scoped = DoubleCheck.provider(provider)
        return object : b_2 {
            override fun get(): Any = scoped.get()
        }
    }
}
