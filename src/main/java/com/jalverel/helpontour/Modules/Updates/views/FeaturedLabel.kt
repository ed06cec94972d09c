/*
 * Builds a small horizontal badge, an icon followed by a text label, and styles it from the shared
 * artist configuration while the view is constructed. The featuredLabel settings supply an
 * optional rounded background color, the icon's tint and the text styling. The featuredLabel
 * extension lets Anko layouts declare the badge inline like any built-in view.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.LinearLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.textView
import org.jetbrains.anko._LinearLayout

class FeaturedLabel(ctx: Context) : _LinearLayout(ctx)
{
    //-------------------------------------------------------------------------------------------
    // Region: Lifecycle
    //-------------------------------------------------------------------------------------------
    init
    {
        // Config values are read once here in init, so the badge keeps these colors for its
        // lifetime; with no backgroundColor configured, no background drawable is set.
        val config = ArtistConfig.shared.feedParams

        //
        // Background
        //
        config.featuredLabel.backgroundColor?.let { backgroundColor ->
            backgroundDrawable = DrawableBuilder.createColorDrawable(backgroundColor.hexToColor(), dip(14))
        }

        //
        // Image
        //
        imageView {
            imageResource = R.drawable.ic_featured
            // SRC_IN keeps the drawable's alpha shape and replaces its colors with the configured
            // color, so the icon is a solid tinted silhouette.
            colorFilter = PorterDuffColorFilter(config.featuredLabel.color.hexToColor(), PorterDuff.Mode.SRC_IN)

            // Fixed 13dp square icon; its 5dp top margin against the label's 4dp sets the icon 1dp
            // lower than the text's top.
            layoutParams = LinearLayout.LayoutParams(dip(13), dip(13)).apply {
                topMargin = dip(5)
                leftMargin = dip(9)
            }
        }

        //
        // Label
        //
        textView {
            // Styling is applied before the localized text is assigned.
            setupConfig(config.featuredLabel)
            text = resources.getString(R.string.updates_featured)

            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                topMargin = dip(4)
                bottomMargin = dip(4)
                leftMargin = dip(6)
                rightMargin = dip(8)
            }
        }
    }
}

/**
 * theme = 0 adds no theme wrapper; the init lambda runs after the constructor has already built
 * the icon and label.
 */
inline fun ViewManager.featuredLabel(init: FeaturedLabel.() -> Unit = {}) = ankoView(::FeaturedLabel, theme = 0) { init() }
