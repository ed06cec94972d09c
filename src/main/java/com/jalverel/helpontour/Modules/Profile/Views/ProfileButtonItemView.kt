package com.jalverel.helpontour.Modules.Profile.Views

import android.view.ViewManager
import com.jalverel.helpontour.UIConfigComponents.ProfileItem
import org.jetbrains.anko.custom.ankoView

/**
 * Builds a ProfileButtonItemView inside any Anko container, so it works as a DSL child with
 * default theme and optional init.
 */
inline fun ViewManager.profileButtonItemView(caption: String, style: ProfileItem.ButtonStyle, init: ProfileButtonItemView.() -> Unit = {}): ProfileButtonItemView {
    return ankoView({ ProfileButtonItemView(it, caption, style) }, theme = 0, init = init)
}
