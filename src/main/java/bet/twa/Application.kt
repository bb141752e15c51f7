package bet.twa

import app.net.AppComponent
import app.net.AppComponentFactory
import dagger.hilt.internal.GeneratedComponentManager

/** Builds the app's component once; activities take theirs from it. */
class Application : android.app.Application(), GeneratedComponentManager<Any> {
    private val component: AppComponent by lazy { AppComponentFactory(this).createComponent() }

    override fun generatedComponent(): Any = component
}
