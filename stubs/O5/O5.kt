// Stand-in for an obfuscated helper: i0 the Java method of a callable, j0 the Java class of a
// parameter type, U a drawable resource drawn into a Bitmap.
package O5

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import b4.f_2

object b_2 {
    @JvmStatic fun i0(desc: f_2) = desc.javaMethod
    @JvmStatic fun j0(type: Any): Any? = type
    @JvmStatic fun U(context: Context, id: Int): Bitmap? = ContextCompat.getDrawable(context, id)?.toBitmap()
}
