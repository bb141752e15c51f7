// Stand-in for the TWA helper library classes the launcher uses (the served 2.0.0 lacks them):
// the manifest meta-data, the browser version check, the launcher that builds and starts the TWA
// intent through androidx.browser, share-target parsing, and the splash screen strategy.
package com.google.androidbrowserhelper.trusted

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.trusted.TrustedWebActivityDisplayMode
import androidx.browser.trusted.TrustedWebActivityIntentBuilder
import androidx.browser.trusted.sharing.ShareTarget
import org.json.JSONObject

class LauncherActivityMetadata private constructor(meta: android.os.Bundle) {
    val defaultUrl: String? = meta.getString("$PREFIX.DEFAULT_URL")
    val statusBarColorId = meta.getInt("$PREFIX.STATUS_BAR_COLOR", android.R.color.white)
    val statusBarColorDarkId = meta.getInt("$PREFIX.STATUS_BAR_COLOR_DARK", statusBarColorId)
    val navigationBarColorId = meta.getInt("$PREFIX.NAVIGATION_BAR_COLOR", android.R.color.white)
    val navigationBarColorDarkId = meta.getInt("$PREFIX.NAVIGATION_BAR_COLOR_DARK", navigationBarColorId)
    val navigationBarDividerColorId = meta.getInt("$PREFIX.NAVIGATION_BAR_DIVIDER_COLOR", navigationBarColorId)
    val navigationBarDividerColorDarkId = meta.getInt("$PREFIX.NAVIGATION_BAR_DIVIDER_COLOR_DARK", navigationBarDividerColorId)
    val splashImageDrawableId = meta.getInt("$PREFIX.SPLASH_IMAGE_DRAWABLE", 0)
    val splashScreenBackgroundColorId = meta.getInt("$PREFIX.SPLASH_SCREEN_BACKGROUND_COLOR", android.R.color.white)
    val splashScreenFadeOutDurationMillis = meta.getInt("$PREFIX.SPLASH_SCREEN_FADE_OUT_DURATION", 0)
    val fileProviderAuthority: String? = meta.getString("$PREFIX.FILE_PROVIDER_AUTHORITY")
    val fallbackStrategyType: String? = meta.getString("$PREFIX.FALLBACK_STRATEGY")
    val shareTarget: String? = meta.getString("$PREFIX.SHARE_TARGET")
    val screenOrientation = meta.getInt("$PREFIX.SCREEN_ORIENTATION", 0)
    /**
     * Always the default mode. The library reads a display-mode entry from the meta-data, so an
     * immersive setting there has no effect here.
     */
    val displayMode: TrustedWebActivityDisplayMode = TrustedWebActivityDisplayMode.DefaultMode()
    val additionalTrustedOrigins: List<String>? = meta.getString("$PREFIX.ADDITIONAL_TRUSTED_ORIGINS")?.split(',')?.map { it.trim() }

    companion object {
        private const val PREFIX = "android.support.customtabs.trusted"

        @JvmStatic
        fun parse(activity: Activity): LauncherActivityMetadata {
            val info = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            return LauncherActivityMetadata(info.metaData ?: android.os.Bundle())
        }
    }
}

/** Checks the quality criteria the browser reports; here a plain callback. */
class QualityEnforcer : CustomTabsCallback()

object SharingUtils {
    @JvmStatic
    fun parseShareTargetJson(json: String): ShareTarget {
        val target = JSONObject(json)
        val params = target.getJSONObject("params")
        // File parameters are always null here, whereas the library also reads the files entry of
        // params.
        return ShareTarget(
            target.getString("action"), target.optString("method", null), target.optString("enctype", null),
            ShareTarget.Params(params.optString("title", null), params.optString("text", null), null),
        )
    }
}

object ManageDataLauncherActivity {
    /** The site-settings shortcut is a launcher feature the host has not; nothing to add here. */
    @JvmStatic
    fun addSiteSettingsShortcut(context: Context, providerPackage: String?) = Unit
}

class TwaLauncher(private val context: Context) {
    var providerPackage: String? = CustomTabsClient.getPackageName(context, null) ?: DEFAULT_PROVIDER
        private set

    /**
     * Starts the intent at once and ignores verifier, splash and fallback. The library binds the
     * provider's Custom Tabs service first, shows the splash screen, and falls back to a Custom
     * Tab or WebView.
     */
    fun launch(builder: TrustedWebActivityIntentBuilder, verifier: CustomTabsCallback?, splash: com.google.androidbrowserhelper.trusted.splashscreens.PwaWrapperSplashScreenStrategy?, completion: Runnable?, fallback: Int) {
        val intent = buildIntent(builder, providerPackage)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        completion?.run()
    }

    /**
     * Does nothing, whereas the library unbinds from the provider's service here.
     */
    fun destroy() = Unit

    companion object {
        const val CCT_FALLBACK_STRATEGY = 0
        const val WEBVIEW_FALLBACK_STRATEGY = 1
        const val DEFAULT_PROVIDER = "com.android.chrome"

        /** The TWA intent: the Custom Tabs intent of the builder, marked as a trusted web activity. */
        @JvmStatic
        fun buildIntent(builder: TrustedWebActivityIntentBuilder, providerPackage: String?): Intent =
            builder.buildCustomTabsIntent().intent.apply {
                data = builder.uri
                setPackage(providerPackage)
                putExtra("android.support.customtabs.extra.LAUNCH_AS_TRUSTED_WEB_ACTIVITY", true)
            }
    }
}


object ChromeUpdatePrompt {
    /** Logs when the browser is older than a TWA needs. */
    @JvmStatic
    fun promptIfNeeded(context: Context, packageName: String?) {
        val version = try {
            context.packageManager.getPackageInfo(packageName ?: return, 0).versionName
        } catch (e: Exception) {
            null
        }
        val major = version?.substringBefore('.')?.toIntOrNull() ?: return
        if (major < 72) android.util.Log.w("twa.launcher", "Browser $packageName $version does not support TWA")
    }
}
