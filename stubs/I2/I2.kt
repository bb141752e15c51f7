// Stand-in for the generated component builder: a holds the application context, b() builds.
package I2

import app.net.AppComponent

class a_2(@JvmField var a: Any? = null) {
    fun a(module: a_2) {
        a = module.a
    }

    fun b() = AppComponent(this)
}
