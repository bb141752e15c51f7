// Stand-in: a permission check, handed on to ContextCompat.
package D

import android.content.Context
import androidx.core.content.ContextCompat

object f_2 {
    @JvmStatic fun a(context: Context, permission: String) = ContextCompat.checkSelfPermission(context, permission)
}
