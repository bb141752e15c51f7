// Stand-in: looks up a view model of the owner through the factory.
package app.reflect

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelLookup(private val owner: Any, private val factory: Any) {
    fun <T : ViewModel> lookup(type: Class<T>): T =
        ViewModelProvider(owner as ViewModelStoreOwner, factory as ViewModelProvider.Factory)[type]
}
