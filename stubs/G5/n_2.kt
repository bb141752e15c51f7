// Stand-in: the browser version check; logs when the provider is older than TWA needs.
package G5

import android.content.Context

object n_2 {
    @JvmStatic
    fun Q(context: Context, packageName: String?) {
        val version = try {
            context.packageManager.getPackageInfo(packageName ?: return, 0).versionName
        } catch (e: Exception) {
            null
        }
        val major = version?.substringBefore('.')?.toIntOrNull() ?: return
        if (major < 72) android.util.Log.w("twa.launcher", "Browser $packageName $version does not support TWA")
    }
}
