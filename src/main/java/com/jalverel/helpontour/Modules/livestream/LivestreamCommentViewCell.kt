/*
 * Builds one livestream comment row in code with Anko: a small square avatar frame at the left,
 * and next to it a dark rounded bubble holding the author name above the body text. The
 * constructor builds the whole view tree once and keeps handles to the avatar and both text views.
 * setupWithItem only rewrites their contents, so one cell can be bound again to another message.
 */
package com.jalverel.helpontour.Modules.livestream

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.RoundedFrameLayout
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import com.jalverel.helpontour.R
import com.jalverel.helpontour.toDipFloat
import com.bumptech.glide.Glide
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout

class LivestreamCommentViewCell(context: Context) : _RelativeLayout(context) {
    lateinit var avatarImageView: ImageView
        private set
    lateinit var usernameTV: TextView
        private set
    lateinit var bodyTV: TextView
        private set

    init {
        backgroundColorResource = R.color.transparent
        // Avatar frame: a 28x28dp box placed 32dp from the left, whose 20dp corner radius is more
        // than half of its 28dp side.
        ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            cornerRadius = 20.toDipFloat()
            avatarImageView = imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                // This grey background shows whenever the image view has no drawable, for example
                // before Glide finishes or after the image is cleared.
                backgroundColor = "#aaaaaa".hexToColor()
            }.lparams(width = matchParent, height = matchParent)
        }.lparams {
            width = context.dip(28)
            height = context.dip(28)
            leftMargin = context.dip(32)
            topMargin = context.dip(8)
        }

        // Bubble: its 72dp left margin clears the avatar, which spans 32dp to 60dp, and leaves a
        // 12dp gap. The 8dp top margin matches the avatar's, so their tops line up.
        ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            cornerRadius = 5.toDipFloat()
            relativeLayout {
                backgroundColor = "#BF343434".hexToColor()

                verticalLayout {
                    relativeLayout {
                        usernameTV = textView {
                            textColor = "#ff9933".hexToColor()
                            typeface = Font.semiboldTF()
                            textSize = 12f
                        }.lparams(width = wrapContent, height = wrapContent) {
                            addRule(RelativeLayout.ALIGN_PARENT_TOP)
                            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                        }
                    }

                    bodyTV = textView {
                        // Without LinkMovementMethod, clickable spans in the body text would not
                        // respond to taps.
                        movementMethod = LinkMovementMethod.getInstance()
                        textColor = "#ffffff".hexToColor()
                        typeface = Font.regularTF()
                        textSize = 12f
                        gravity = Gravity.CENTER_VERTICAL
                    }.lparams(width = matchParent, height = wrapContent)

                }.lparams(width = matchParent, height = wrapContent) {
                    // The order matters: margin sets all four sides to 15dp, then the top alone is
                    // overridden to 10dp.
                    margin = dip(15)
                    this.topMargin = dip(10)
                }
            }.lparams(width = matchParent, height = wrapContent)
        }.lparams {
            width = matchParent
            height = wrapContent
            leftMargin = context.dip(72)
            rightMargin = context.dip(32)
            bottomMargin = context.dip(7)
            topMargin = context.dip(8)
        }
    }

    /**
     * Sets the author and body text, then starts an asynchronous Glide load into the avatar, or
     * clears it when the message has no avatar link.
     */
    fun setupWithItem(item: MessageUIModel) {
        usernameTV.text = item.author
        bodyTV.text = item.body

        if (item.avatarLink != null) {
            Glide.with(context)
                .load(item.avatarLink)
                .into(avatarImageView)
        } else {
            // Cells are recycled, so an item without an avatar link has to cancel any pending load
            // and clear the image. Otherwise the previous item's avatar would still show.
            Glide.with(context).clear(avatarImageView)
            avatarImageView.setImageDrawable(null)
        }
    }
}
