/*
 * Draws a full-width 52dp row holding one title label, styled by the feed's createNewPostButton
 * config. Its background is a rounded, bordered colour drawable inset 16dp on the left and right.
 * A tap anywhere on the row calls whatever lambda setOnClick last stored.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.onSingleClick
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView

/**
 * The bordered "write a post" row at the top of the community board.
 */
class CreateNewPostButton(context: Context) : _LinearLayout(context) {
    /**
     * Replaced only through setOnClick. The listener installed in init reads this field at tap
     * time.
     */
    private var onClick: () -> Unit = {}

    init {
        val config = ArtistConfig.shared.feedParams.createNewPostButton
        layoutParams = LinearLayout.LayoutParams(matchParent, dip(52))
        gravity = Gravity.CENTER_VERTICAL

        textView {
            setupConfig(config.titleLabel)
        }.lparams { leftMargin = dip(16) }

        // The row is drawn inset from the list's sides, as the posts' cards are
        backgroundDrawable = android.graphics.drawable.InsetDrawable(
            DrawableBuilder.createColorDrawable(config.backgroundColor.hexToColor(), dip(12), config.borderColor.hexToColor()),
            dip(16), 0, dip(16), 0
        )
        // Set after the background, so this is the padding in effect. With the title's 16dp
        // margin, the text begins 32dp from the row's left edge, 16dp inside the drawn card.
        setPadding(dip(16), 0, dip(16), 0)
        onSingleClick { onClick() }
    }

    /**
     * Can be called at any time; the next tap uses the new lambda.
     */
    fun setOnClick(onClick: () -> Unit) {
        this.onClick = onClick
    }
}
