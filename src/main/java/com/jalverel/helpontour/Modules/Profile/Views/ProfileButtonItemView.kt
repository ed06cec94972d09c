package com.jalverel.helpontour.Modules.Profile.Views

import android.content.Context
import android.view.ViewManager
import android.widget.RelativeLayout
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.UIConfigComponents.ProfileItem
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * Profile row with one caption in the button style's colours; the caption is centred or, for any
 * other alignment, placed at the left. The owner sets the height and the click.
 */
class ProfileButtonItemView(context: Context, caption: String, style: ProfileItem.ButtonStyle) : _RelativeLayout(context) {
    init {
        backgroundColor = style.backgroundColor.hexToColor()

        textView {
            setupConfig(style.titleLabel)
            text = caption
        }.lparams(wrapContent, wrapContent) {
            if (style.textAlignment == ProfileItem.ButtonStyle.TextAlignment.CENTER) {
                centerInParent()
            } else {
                centerVertically()
                addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                leftMargin = dip(16)
            }
        }
    }
}

/**
 * Builds a ProfileButtonItemView inside any Anko container, so it works as a DSL child with
 * default theme and optional init.
 */
inline fun ViewManager.profileButtonItemView(caption: String, style: ProfileItem.ButtonStyle, init: ProfileButtonItemView.() -> Unit = {}): ProfileButtonItemView {
    return ankoView({ ProfileButtonItemView(it, caption, style) }, theme = 0, init = init)
}
