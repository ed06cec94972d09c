/*
 * Builds a comment row in code: a rounded avatar on the left, and to its right a column with the
 * author name and a more button, the message body with tappable link spans, and a time label
 * followed by a Reply label. The init block creates every child view once and keeps the per-item
 * ones in lateinit fields, so setupWithItem can only run after construction. Taps go out through
 * nullable callback properties, which do nothing while unset. Styles come from the shared artist
 * config.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views

import android.content.Context
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Misc.RoundedFrameLayout
import com.jalverel.helpontour.Misc.addLink
import com.jalverel.helpontour.Models.UIModels.MessageUIModel
import com.jalverel.helpontour.Modules.Updates.views.PostActionButton
import com.jalverel.helpontour.UIConfigComponents.toColorStateList
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat
import com.bumptech.glide.Glide

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout

class CommentItemCell(context: Context) : _RelativeLayout(context) {
    /**
     * Read once when the cell is built; setupWithItem reads the same config path again for link
     * styling.
     */
    private val uiConfig = ArtistConfig.shared.communityBoardChat.messageItem

    var onReplyButtonTap: (() -> Unit)? = null
    var onMoreButtonTap: (() -> Unit)? = null
    /**
     * Fired by both the avatar frame and the username label.
     */
    var onAutorTap: (() -> Unit)? = null
    /**
     * Receives the exact link whose span was tapped, because each span's handler captures its own
     * MessageURL.
     */
    var onLinkTap: ((MessageUIModel.MessageURL) -> Unit)? = null

    private lateinit var avatarImageView: ImageView
    private lateinit var usernameTV: TextView
    private lateinit var bodyTV: TextView
    private lateinit var timeTV: TextView


    fun setupWithItem(item: MessageUIModel) {
        usernameTV.text = item.author
        timeTV.text = item.date

        // The body is wrapped in a SpannableString so link spans can be added before it is shown.
        val text = SpannableString(item.body)
        val config = ArtistConfig.shared.communityBoardChat.messageItem
        // Each link's range runs from start to start + length as an inclusive IntRange; for
        // example, start 5 and length 4 give 5..9.
        item.links.forEach { messageURL ->
            val range: IntRange = (messageURL.start)..(messageURL.start + messageURL.length)
            var typeface = config.bodyLabel.font.toTypeface()
            var color = config.bodyLabel.color.hexToColor()

            // Mentions take the username font and color and are underlined. Other links keep the
            // body font and color without an underline.
            if (messageURL.isMention) {
                typeface = config.usernameLabel.font.toTypeface()
                color = config.usernameLabel.color.hexToColor()
            }

            text.addLink(range,
                    color,
                    typeface = typeface, underline = messageURL.isMention) { onLinkTap?.invoke(messageURL) }
        }
        // Set only after every span is added, so the view shows all links at once.
        bodyTV.text = text

        val avatarUrl = item.avatarLink
        // A null avatar cancels any pending load and clears the image explicitly; otherwise a
        // reused cell would keep showing the previous author's picture.
        if (avatarUrl != null) {
            Glide.with(context).load(avatarUrl).into(avatarImageView)
        } else {
            Glide.with(context).clear(avatarImageView)
            avatarImageView.setImageDrawable(null)
        }

    }

    init {
        // The frame rounds the corners of the 40dp avatar, which fills it completely.
        ankoView({ RoundedFrameLayout(it) }, theme = 0) {
            cornerRadius = 20.toDipFloat()
            avatarImageView = imageView {
                scaleType = ImageView.ScaleType.CENTER_CROP
                backgroundColor = uiConfig.avatar.backgroundColor.hexToColor()
            }.lparams(matchParent, matchParent) {}
            onSingleClick { onAutorTap?.invoke() }
        }.lparams(dip(40), dip(40)) {
            topMargin = dip(32)
            leftMargin = dip(24)
        }

        verticalLayout {

            constraintLayout {
                // Height is the configured lineHeight in dip when present, otherwise wrap content.
                // The label is vertically centered inside that height.
                usernameTV = textView {
                    textColor = uiConfig.usernameLabel.color.hexToColor()
                    typeface = uiConfig.usernameLabel.font.toTypeface()
                    textSize = uiConfig.usernameLabel.fontSize
                    gravity = Gravity.CENTER_VERTICAL
                    onSingleClick { onAutorTap?.invoke() }
                }.lparams(wrapContent, uiConfig.usernameLabel.lineHeight?.let { dip(it) } ?: wrapContent) {
                    topToTop = PARENT_ID
                    leftToLeft = PARENT_ID
                }

                // Pinned to the top right of the same constraint row whose top left holds the
                // username.
                ankoView({ PostActionButton(it) }, theme = 0) {
                    onSingleClick { onMoreButtonTap?.invoke() }
                }.lparams {
                    topToTop = PARENT_ID
                    rightToRight = PARENT_ID
                }

            }

            bodyTV = textView {
                // Without LinkMovementMethod, the clickable spans added in setupWithItem would not
                // receive taps.
                movementMethod = LinkMovementMethod.getInstance()
                setupConfig(uiConfig.bodyLabel)
            }.lparams(matchParent, wrapContent)

            relativeLayout {
                timeTV = textView {
                    // A generated id is needed so the Reply label can be placed to the right of
                    // this view.
                    id = View.generateViewId()
                    uiConfig.timeLabel?.let { setupConfig(it) }
                    gravity = Gravity.CENTER_VERTICAL
                }.lparams(wrapContent, wrapContent) { addRule(RelativeLayout.CENTER_VERTICAL) }

                textView() {
                    isClickable = true
                    isFocusable = true
                    text = "Reply"

                    // The font and color are applied only when replyButton is configured.
                    // Otherwise the label keeps the default TextView styling.
                    uiConfig.replyButton?.let {
                        setTextColor(it.title.color.toColorStateList())
                        typeface = it.title.font.toTypeface()
                        textSize = it.title.fontSize
                    }

                    gravity = Gravity.CENTER_VERTICAL
                    onSingleClick { onReplyButtonTap?.invoke() }
                    // GONE removes the label from the layout entirely, so no space is reserved
                    // when it is hidden.
                    visibility = if (uiConfig.isReplyButtonVisible) View.VISIBLE else View.GONE
                }.lparams(wrapContent, wrapContent) {
                    leftMargin = dip(4)
                    addRule(RelativeLayout.RIGHT_OF, timeTV.id)
                    addRule(RelativeLayout.CENTER_VERTICAL)
                }

            }.lparams(matchParent, wrapContent) { topMargin = dip(3) }

        }.lparams(matchParent, wrapContent) {
            topMargin = dip(32)
            rightMargin = dip(24)
            // The avatar takes 24dp of margin plus 40dp of width, so 76dp leaves a 12dp gap before
            // the text column.
            leftMargin = dip(76)
            bottomMargin = dip(32)
        }
    }
}
