// Stand-in for the appcompat alert controller's list view (appcompat is not on the class path):
// a ListView inflated from LIST_LAYOUT.
package androidx.appcompat.app

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

class AlertController {
    class RecycleListView(context: Context, attrs: AttributeSet?) : ListView(context, attrs)

    companion object {
        @JvmField val LIST_LAYOUT = bet.twa.R.layout.select_dialog_list
    }
}
