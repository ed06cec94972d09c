/*
 * Draws the play badge shown on video posts. It is a relative layout whose background is a
 * drawable colored from the feed config's badge settings, and it holds a play icon centered inside
 * it.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView

class VideoPostLabel(context: Context) : _RelativeLayout(context) {

    init {
        val feedParams = ArtistConfig.shared.feedParams
        backgroundDrawable = DrawableBuilder.createColorDrawable(
            feedParams.playVideoBadge.backgroundColor.hexToColor(),
            context.dip(18)
        )

        imageView {
            setImageResource(R.drawable.ic_play)
            // SRC_IN keeps the icon's shape and replaces its colors with the configured icon
            // color.
            colorFilter = PorterDuffColorFilter(
                feedParams.playVideoBadge.iconColor.hexToColor(),
                PorterDuff.Mode.SRC_IN
            )
        }.lparams(context.dip(17), context.dip(18)) {
            centerInParent()
        }
    }
}
