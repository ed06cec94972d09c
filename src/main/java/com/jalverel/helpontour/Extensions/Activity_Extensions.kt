/*
 * Activity helpers for opening links externally or in stacked Turbolinks screens, opening the
 * system settings, styling the window from the loaded artist configuration, and copying the push
 * token to the clipboard.
 */
package com.jalverel.helpontour.Extensions

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.jalverel.helpontour.App
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Modules.navigation.ToolbarNavigation
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksFragment
import com.jalverel.helpontour.Modules.turbolinks.TurbolinksGlobalAdapter
import com.jalverel.helpontour.primaryBackgroundColor
import java.net.URL
import org.jetbrains.anko.clipboardManager

fun Activity.openUrlInExternalBrowser(url: String) {
    // A malformed URL, a failed URI conversion or no app to handle the intent is caught and
    // dropped silently, so the caller gets no signal of failure.
    runCatching {
        val targetIntent = Intent(Intent.ACTION_VIEW, Uri.parse(URL(url).toURI().toString()))
        startActivity(targetIntent)
    }
}

fun Activity.openGlobalTurbolink(url: String, navFragment: ToolbarNavigation.NavigationFragment) {
    val global = TurbolinksGlobalAdapter()
        .apply {
            // Calls itself, so each screen gets a fresh adapter that pushes further in-app links
            // onto the same navigation fragment and sends web links to the external browser.
            onOpenTurbolink = { openGlobalTurbolink(it, navFragment) }
            onOpenWebLink = { openUrlInExternalBrowser(it) }
        }

    navFragment.push(TurbolinksFragment.create(url, global), false)
}

fun Activity.openApplicationSetting() {
    val intent = Intent()

    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

    // The package URI points the settings screen at this app's own details page.
    val uri = Uri.fromParts("package", packageName, null)
    intent.data = uri
    startActivity(intent)
}

fun Activity.applyUIConfig() {
    // Does nothing until a configuration has been loaded.
    val config = ArtistConfig.sharedOrNull ?: return

    // Window changes must run on the UI thread, so this can be called from any thread.
    runOnUiThread {
        window.statusBarColor = config.primaryBackgroundColor
        window.setBackgroundDrawable(DrawableBuilder.createColorDrawable(config.primaryBackgroundColor))

        // The light status bar flag exists only from API 23, so older devices keep the default
        // icon style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.updateWindowStatusBarLightFlag(!ArtistConfig.shared.isStatusBarStyleDark)
        }
    }
}

/**
 * Copies the current push token, or a fallback message when there is none; the same string serves
 * as both the clip label and its content.
 */
internal fun Activity.copyFCMToken() {
    val token = App.pushTokenManager.token
    val clipboardSource = token ?: "Cannot get FCM token"
    val data = ClipData.newPlainText(clipboardSource, clipboardSource)
    this.clipboardManager.primaryClip = data
}
