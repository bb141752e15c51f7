// Stand-in: the released flag of the host update; b(released) marks it released.
package app.net

import kotlinx.coroutines.flow.MutableStateFlow

fun MutableStateFlow<Boolean>.b(released: Boolean) {
    value = !released
}
