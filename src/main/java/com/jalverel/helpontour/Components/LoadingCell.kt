/*
 * Provides a list cell 50dp high that shows a centered indeterminate progress spinner. Its tint
 * comes from the constructor color, or falls back to the primary text color in ArtistConfig. The
 * Anko factory below uses the one-argument constructor, so cells made through it always use the
 * configured color.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.ViewManager
import android.widget.RelativeLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent

class LoadingCell : _RelativeLayout {
    constructor(context: Context, color: Int?): super(context) {
        // Sets the cell's own layout params to full width and a fixed 50dp height.
        lparams(width = matchParent, height = dip(50))

        progressBar {
            setIndeterminateIndicatorTint(color ?: ArtistConfig.shared.primaryTextColor.hexToColor())
        }.lparams(width = wrapContent, height = wrapContent) {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    /**
     * Passing null here selects the ArtistConfig primary text color as the tint.
     */
    constructor(context: Context): this(context, null)
}
inline fun ViewManager.loadingCell(init: LoadingCell.() -> Unit = {}) = ankoView({ LoadingCell(it) }, 0, init)
