// Stand-in for the material bottom sheet behaviour (material is not on the class path):
// y(state) sets the sheet's state.
package com.google.android.material.bottomsheet

class BottomSheetBehavior<V> {
    var state = 4
        private set

    fun y(newState: Int) {
        state = newState
    }
}
