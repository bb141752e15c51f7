package bet.twa

import android.content.Context
import android.text.TextPaint
import android.text.style.URLSpan
import android.util.AttributeSet
import android.widget.LinearLayout

/** The vertical list the update screen fills with release notes. */
class ReleaseNotesWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }
}

/** A link drawn without underline. */
class URLSpanNoUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
