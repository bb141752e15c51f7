/*
 * Starts the AppsFlyer SDK only when the dev key resource is non-empty. While no "advertInfo_3"
 * value is saved in the app prefs, it registers a ConversionDataListener to ask for conversion
 * data. Once a value is saved, the SDK is still initialised and started, but with no listener.
 */
package app.net

import android.util.Log
import app.callbacks.ConversionDataListener
import bet.twa.LauncherActivity
import bet.twa.R
import com.appsflyer.AppsFlyerLib

suspend fun startAppsFlyer(activity: LauncherActivity) {
    Log.i("twa.launcher", "Appsflyer start")
    val devKey = activity.getString(R.string.appsflyer_dev_key)
    val prefs = activity.getAppPrefs()
    val advertInfo: String? = prefs.getString("advertInfo_3", "")
    if (devKey.isNotEmpty()) {
        if (advertInfo.isNullOrEmpty()) {
            Log.i("twa.launcher", "Appsflyer request conversion data")
            AppsFlyerLib.getInstance().setDebugLog(true)
            AppsFlyerLib.getInstance().init(
                devKey,
                ConversionDataListener(24, activity),
                activity
            )
            AppsFlyerLib.getInstance().start(activity)
        } else {
            Log.i("twa.launcher", "Appsflyer have saved info. Return")
            AppsFlyerLib.getInstance().init(devKey, null, activity)
            AppsFlyerLib.getInstance().start(activity)
        }
    }
}
