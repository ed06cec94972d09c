/*
 * Shows a horizontal bar with an AnimatedGradient background: a one-line title filling the width,
 * and a Watch label on the right. The gradient animation starts and stops from
 * onVisibilityAggregated, so it runs only while the bar is actually visible on screen. The
 * watchLivestreamBadge extension adds the bar inside Anko layouts.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.view.Gravity
import android.view.ViewManager
import android.widget.TextView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.R
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

/**
 * The bar over the updates feed while a livestream is on: its title and a Watch button, on a
 * gradient that moves while the bar shows.
 */
class WatchLivestreamBadge(context: Context) : _LinearLayout(context) {
    private val gradient = AnimatedGradient()
    private var onWatchClick: () -> Unit = {}

    /**
     * Owners set its text, but the view itself cannot be replaced from outside.
     */
    lateinit var titleTV: TextView
        private set

    init {
        gravity = Gravity.CENTER_VERTICAL
        background = gradient
        // Both labels use the feed's author label style.
        val label = ArtistConfig.shared.feedParams.authorLabel

        titleTV = textView {
            setupConfig(label)
            // One line with weight 1, so a long title stays on one line beside the Watch label.
            maxLines = 1
        }.lparams(0, wrapContent) {
            weight = 1f
            leftMargin = dip(16)
        }

        textView {
            setupConfig(label)
            text = resources.getString(R.string.updates_watch_livestream)
            onSingleClick { onWatchClick() }
        }.lparams { rightMargin = dip(16) }
    }

    fun setOnWatchClick(onWatchClick: () -> Unit) {
        this.onWatchClick = onWatchClick
    }

    /**
     * Android calls this when visibility changes through this view, its parents or window
     * attachment. Stopping then keeps the gradient from animating while unseen.
     */
    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        if (isVisible) gradient.start() else gradient.stop()
    }
}

/**
 * Theme 0 applies no theme wrapper to the context.
 */
inline fun ViewManager.watchLivestreamBadge(init: WatchLivestreamBadge.() -> Unit = {}) = ankoView({ WatchLivestreamBadge(it) }, theme = 0, init = init)
