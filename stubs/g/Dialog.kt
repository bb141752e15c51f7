// Stand-in for the obfuscated alert-dialog names BuilderHolder builds with: c_2 the dialog
// params, g_2 the dialog and its controller (e), e a list adapter, b_2 an item click listener.
package g

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView

class c_2(@JvmField val a: Context) {
    @JvmField val b: LayoutInflater = LayoutInflater.from(a)
    @JvmField var c: Drawable? = null
    @JvmField var d: CharSequence? = null
    @JvmField var e: View? = null
    @JvmField var f: DialogInterface.OnKeyListener? = null
    @JvmField var g: Any? = null
    @JvmField var h: DialogInterface.OnClickListener? = null
    @JvmField var i = false
    @JvmField var j = -1
}

class g_2(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    class Controller {
        @JvmField var n: View? = null
        @JvmField var d: CharSequence? = null
        @JvmField var l: TextView? = null
        @JvmField var j: Drawable? = null
        @JvmField var k: ImageView? = null
        @JvmField var r = androidx.appcompat.app.AlertController.LIST_LAYOUT
        @JvmField var s = android.R.layout.simple_list_item_single_choice
        @JvmField var t = android.R.layout.simple_list_item_1
        @JvmField var o: ListAdapter? = null
        @JvmField var p = -1
        @JvmField var e: ListView? = null
    }

    @JvmField val e = Controller()

    companion object {
        /** The theme to use: the given one, or the context's alert-dialog theme for 0. */
        @JvmStatic
        fun h(context: Context, themeResId: Int): Int {
            // A nonzero package byte keeps the given theme. Otherwise this stub resolves the
            // framework alertDialogTheme attribute, where appcompat resolves its own.
            if (themeResId ushr 24 and 0xff >= 1) return themeResId
            val value = TypedValue()
            context.theme.resolveAttribute(android.R.attr.alertDialogTheme, value, true)
            return value.resourceId
        }
    }
}

class e(context: Context, layout: Int) : ArrayAdapter<CharSequence>(context, layout, android.R.id.text1)

class b_2(private val params: c_2, private val controller: g_2.Controller) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Passes null as the dialog and never dismisses it, unlike appcompat.
        params.h?.onClick(null, position)
    }
}
