// Stand-in for the retained holder and its view-model factory: b keeps the creation extras.
package R1

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.d_2

class c_2(@JvmField val kind: Int, @JvmField val owner: Any?) : ViewModelProvider.Factory {
    @JvmField var b: Any? = null

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = d_2(c_2(0, null)) as T
}
