/*
 * Window helpers that set the decor view's system UI flags for fullscreen, reset them, toggle the
 * light status bar bit, and read the status bar height.
 */
package com.jalverel.helpontour.Extensions

import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import org.jetbrains.anko.windowManager

fun Window.setSystemUIVisibilityHidden() {
    // Fullscreen layout with hidden status and navigation bars
    val hiddenBarsFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN

    // Sticky immersive mode is added only on KitKat and later; older versions get the plain
    // hidden-bar flags.
    val visibilityFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        hiddenBarsFlags or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    } else {
        hiddenBarsFlags
    }

    // The whole flag mask is replaced, which drops a light status bar bit set earlier, so update
    // that flag after calling this.
    decorView.systemUiVisibility = visibilityFlags
}

fun Window.resetSystemUIVisibilityFlags() {
    // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag, the light status bar bit
    // included.
    decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
}

fun Window.updateWindowStatusBarLightFlag() {
    // The light flag is turned on only when isDark() on the current status bar color returns
    // false.
    updateWindowStatusBarLightFlag(!statusBarColor.isDark())
}

fun Window.updateWindowStatusBarLightFlag(isStatusBarColorLight: Boolean) {
    val statusBarLightFlag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

    // Only the light status bar bit is set or cleared; all other flags in the current mask are
    // kept.
    decorView.systemUiVisibility = with(decorView.systemUiVisibility) {
        if (isStatusBarColorLight) {
            this or statusBarLightFlag
        } else {
            this and statusBarLightFlag.inv()
        }
    }
}

fun Window.statusBarHeight(): Int {
    val rect = Rect()
    val realMetrics = DisplayMetrics()

    context.windowManager.defaultDisplay.getRealMetrics(realMetrics)

    decorView.getWindowVisibleDisplayFrame(rect)

    // The top of the visible display frame is used as the height, since the status bar occupies
    // the area above it.
    return rect.top
}
