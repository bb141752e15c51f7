package bet.twa

import app.net.AppComponent
import app.net.AppComponentFactory

/** Builds the app's component once; activities take theirs from it. */
class Application : android.app.Application(), J2.b_2 {
    private val component: AppComponent by lazy { AppComponentFactory(this).createComponent() }

    override fun c(): Any = component
}
