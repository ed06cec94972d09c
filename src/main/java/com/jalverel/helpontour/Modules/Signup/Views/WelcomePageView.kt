/*
 * Lays out a centred vertical column: a 120dp square logo, a "Welcome" title in the main bold font
 * at 24 in the primary text colour, and a full-width 56dp Continue button. The button only
 * forwards its tap to onButtonClick, which the owner assigns.
 */
package com.jalverel.helpontour.Modules.Signup.Views

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.primaryButton
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.mainBoldFont
import com.jalverel.helpontour.UIConfigComponents.LabelParams
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView

/**
 * The first page of the sign-in flow: the artist's logo, a welcome and a button on.
 */
class WelcomePageView(context: Context) : _LinearLayout(context) {
    /**
     * Defaults to doing nothing, so Continue has no effect until the owner sets it.
     */
    var onButtonClick: () -> Unit = {}

    init {
        val config = ArtistConfig.shared
        orientation = VERTICAL
        gravity = Gravity.CENTER
        padding = dip(16)
        imageView { setImageDrawable(DrawableBuilder.getImage("logo")) }.layoutParams = LinearLayout.LayoutParams(dip(120), dip(120))
        textView {
            // Font, size and colour come from the shared config. Only the text is fixed.
            setupConfig(LabelParams(config.mainBoldFont(), 24f, config.primaryTextColor))
            text = "Welcome"
            gravity = Gravity.CENTER
            padding = dip(24)
        }
        primaryButton("Continue") { onSingleClick { onButtonClick() } }
            .layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56))
    }
}
