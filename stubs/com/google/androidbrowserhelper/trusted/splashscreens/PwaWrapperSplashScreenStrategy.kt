// Stand-in for the TWA helper library's splash screen strategy (see Trusted.kt).
package com.google.androidbrowserhelper.trusted.splashscreens

import android.app.Activity
import android.graphics.Matrix
import android.widget.ImageView

/** Shows the splash image until the browser is up; the host draws nothing, so it only keeps its inputs. */
class PwaWrapperSplashScreenStrategy(
    val activity: Activity,
    val drawableId: Int,
    val backgroundColor: Int,
    val scaleType: ImageView.ScaleType,
    val transformationMatrix: Matrix?,
    val fadeOutDurationMillis: Int,
    val fileProviderAuthority: String?,
) {
    fun onActivityEnterAnimationComplete() = Unit
    fun destroy() = Unit
}
