// Stand-in: Html.fromHtml for API 24 and above.
package com.esotericsoftware.kryo.serializers

import android.text.Html

object a_2 {
    @JvmStatic fun f(html: String): CharSequence = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
}
