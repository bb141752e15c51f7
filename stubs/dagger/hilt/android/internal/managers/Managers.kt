// Stand-in for Hilt's component managers: b_2 builds the activity's component from the
// application's (generatedComponent()), d holds the retained manager whose c is the view-model
// owner and d the activity; d_2 is the retained view model; a_2, c_2 and e mark component kinds.
package dagger.hilt.android.internal.managers

import android.app.Activity
import androidx.lifecycle.ViewModel
import app.net.ActivityComponentHolder
import app.net.AppComponent
import dagger.hilt.internal.GeneratedComponentManager

interface a_2
interface c_2
interface e

class b_2 private constructor(private val activity: androidx.activity.ComponentActivity, retained: Boolean) : GeneratedComponentManager<Any> {
    constructor(activity: androidx.activity.ComponentActivity) : this(activity, false)

    @JvmField val c: androidx.activity.ComponentActivity = activity
    @JvmField val d: Any = if (retained) activity else b_2(activity, true)
    private val component by lazy { ActivityComponentHolder((activity.application as GeneratedComponentManager<*>).generatedComponent() as AppComponent) }

    override fun generatedComponent(): Any = component
}

class d_2(@JvmField val d: R1.c_2) : ViewModel()
