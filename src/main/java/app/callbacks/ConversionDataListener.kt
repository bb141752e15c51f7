/*
 * Receives the AppsFlyer attribution callbacks and keeps only a successful conversion result. That
 * result is flattened into a query-string style text and saved in the activity's app preferences
 * under advertInfo_3. A failure is logged, and app-open attribution is ignored.
 */
package app.callbacks

import android.util.Log
import androidx.core.content.edit
import bet.twa.LauncherActivity
import com.appsflyer.AppsFlyerConversionListener

/** Saves the AppsFlyer conversion data as advertInfo_3, as query parameters. */
class ConversionDataListener(private val kind: Int, private val activity: LauncherActivity) : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: MutableMap<String, Any?>?) {
        // Entries are joined in the map's iteration order, and a null map saves an empty string. A
        // null value prints as "null". For example, {af_status=Organic, is_first_launch=true}
        // gives "af_status=Organic&is_first_launch=true".
        val info = data.orEmpty().entries.joinToString("&") { "${it.key}=${it.value}" }
        // Each success overwrites the previous value, and edit applies the write asynchronously.
        activity.getAppPrefs().edit { putString("advertInfo_3", info) }
    }

    override fun onConversionDataFail(error: String?) {
        Log.w("twa.launcher", "Appsflyer conversion data failed: $error")
    }

    /**
     * Deep-link attribution data is dropped.
     */
    override fun onAppOpenAttribution(data: MutableMap<String, String>?) = Unit

    override fun onAttributionFailure(error: String?) = Unit
}
