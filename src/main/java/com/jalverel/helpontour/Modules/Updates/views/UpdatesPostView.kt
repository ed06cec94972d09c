/*
 * Builds one feed post card in init and fills it through setters, so one view can be rebound to
 * different posts. The card holds an avatar and author row, featured and exclusive labels, a media
 * pager, the caption, a locked-text image, and a like and comments row. Each content setter writes
 * every piece it owns, including the empty case: setCaption, setAuthor and setMedia clear images,
 * hide views or reset the pager. The listeners wired in init call private lambda fields, so the
 * setOn… methods can swap handlers without touching the views. Taps on media go to the pager
 * adapter's own callback instead.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Components.viewPager
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Extensions.switchVisibility
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.RoundedFrameLayout
import com.jalverel.helpontour.Misc.addLink
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.Models.Image
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.toTypeface
import com.jalverel.helpontour.toDipFloat
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * One post of a feed: author row, labels, media pages, caption with its links, and the like,
 * comments and view-comments row.
 */
class UpdatesPostView(context: Context) : _LinearLayout(context) {
    /**
     * Read once when the view is constructed. Later config changes do not restyle an existing
     * card.
     */
    private val config = ArtistConfig.shared.feedParams
    /**
     * Kept for the view's life. setMedia replaces its media, and setOnTap replaces its tap
     * callback.
     */
    private val pagerAdapter = UpdatesPostPagerAdapter(context)

    /**
     * All of these are assigned in init, so every setter can be called as soon as the view is
     * constructed.
     */
    private lateinit var avatarView: View
    private lateinit var avatarImageView: ImageView
    private lateinit var authorLabel: AuthorLabel
    private lateinit var moreButton: PostActionButton
    private lateinit var dateTV: TextView
    private lateinit var featuredLabel: FeaturedLabel
    private lateinit var exclusiveTV: TextView
    private lateinit var pager: ViewPager
    private lateinit var captionTV: TextView
    private lateinit var lockedTextImageView: ImageView
    private lateinit var likeButton: LinearLayout
    private lateinit var likeImageView: ImageView
    private lateinit var likesTV: TextView
    private lateinit var commentsTV: TextView
    private lateinit var viewCommentsTV: TextView

    /**
     * These no-op defaults are called by the listeners from init, so a tap before a setter runs
     * does nothing.
     */
    private var onLinkTap: (String) -> Unit = {}
    private var onLikeTap: () -> Unit = {}
    private var onViewCommentButtonTap: () -> Unit = {}
    private var onAuthorTap: () -> Unit = {}
    private var onMoreButtonTap: () -> Unit = {}
    private var onLockedTextImageTap: () -> Unit = {}

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(matchParent, wrapContent)

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            // A 16dp corner radius on a 32dp square view makes the avatar a circle.
            avatarView = ankoView({ RoundedFrameLayout(it) }, theme = 0) {
                cornerRadius = 16.toDipFloat()
                avatarImageView = imageView {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    backgroundColor = config.avatar.backgroundColor.hexToColor()
                }.lparams(matchParent, matchParent)
                // The avatar and the author label both call onAuthorTap.
                onSingleClick { onAuthorTap() }
            }.lparams(dip(32), dip(32)) { rightMargin = dip(8) }

            // Zero width with weight 1 takes all the space left in the row, which pushes the more
            // button to its right end.
            verticalLayout {
                authorLabel = authorLabel { onSingleClick { onAuthorTap() } }
                dateTV = textView { setupConfig(config.dateLabel) }
            }.lparams(0, wrapContent) { weight = 1f }

            moreButton = postActionButton { onClick = { onMoreButtonTap() } }
        }.lparams(matchParent, wrapContent) {
            leftMargin = dip(16)
            rightMargin = dip(16)
            bottomMargin = dip(8)
        }

        // Shown or hidden by setFeatured. The exclusive label below is toggled by
        // setExclusiveLabelVisible.
        featuredLabel = featuredLabel().lparams { leftMargin = dip(16); bottomMargin = dip(8) }
        exclusiveTV = textView {
            setupConfig(config.exclusiveLabel)
            text = resources.getString(R.string.updates_exclusive)
        }.lparams { leftMargin = dip(16); bottomMargin = dip(8) }

        // Starts 0 px high. setMedia sets the real height from the first medium.
        pager = viewPager { adapter = pagerAdapter }.lparams(matchParent, 0) { bottomMargin = dip(12) }

        captionTV = textView {
            setupConfig(config.messageLabel)
            // Needed for the link spans of setCaption to take taps
            movementMethod = LinkMovementMethod.getInstance()
        }.lparams(matchParent, wrapContent) { leftMargin = dip(16); rightMargin = dip(16) }

        lockedTextImageView = imageView {
            id = R.id.updates_locked_text_image
            // With a wrap_content height, this keeps the loaded image's aspect ratio across the
            // full width.
            adjustViewBounds = true
            onSingleClick { onLockedTextImageTap() }
        }.lparams(matchParent, wrapContent) { leftMargin = dip(16); rightMargin = dip(16); topMargin = dip(8) }

        linearLayout {
            gravity = Gravity.CENTER_VERTICAL
            likeButton = linearLayout {
                gravity = Gravity.CENTER_VERTICAL
                // The description is set on the whole group, icon and count, which is also the tap
                // target.
                contentDescription = resources.getString(R.string.updates_like)
                likeImageView = imageView().lparams(dip(24), dip(24))
                likesTV = textView { setupConfig(config.likeButton.titleLabel) }.lparams { leftMargin = dip(6) }
                onSingleClick { onLikeTap() }
            }.lparams { rightMargin = dip(20) }

            imageView {
                setImageDrawable(DrawableBuilder.getImage(config.commentsBadge.icon, config.commentsBadge.iconColor.normal.hexToColor()))
            }.lparams(dip(24), dip(24))
            // Zero width with weight 1 fills the middle, keeping "view comments" at the right
            // edge.
            commentsTV = textView { setupConfig(config.commentsBadge.titleLabel) }.lparams(0, wrapContent) {
                leftMargin = dip(6)
                weight = 1f
            }

            viewCommentsTV = textView {
                setupConfig(config.commentsButton.titleLabel)
                text = resources.getString(R.string.updates_view_comments)
                onSingleClick { onViewCommentButtonTap() }
            }
        }.lparams(matchParent, wrapContent) { leftMargin = dip(16); rightMargin = dip(16); topMargin = dip(12) }
    }

    /**
     * Rebuilds the caption from scratch on every call, so spans from a previous post never remain.
     */
    fun setCaption(caption: String, links: List<PostUIModel.PostCommentURL>, lockedTextImage: Image?) {
        val text = SpannableString(caption)
        // Links take the comments button's normal title colour and the message label's font.
        val linkColor = config.commentsButton.titleLabel.color.normal.hexToColor()
        links.forEach { link ->
            // The range ends one past the link, the form addLink takes
            val range = link.start..(link.start + link.length)
            // For example, start 6 and length 4 give 6..10. The tap calls onLinkTap with that
            // link's url at tap time, so a later setOnLinkTap still applies.
            text.addLink(range, linkColor, config.messageLabel.font.toTypeface()) { onLinkTap(link.url) }
        }
        captionTV.text = text
        // An empty caption hides the text view entirely.
        captionTV.switchVisibility(caption.isNotEmpty())

        val imageUrl = lockedTextImage?.imageUrl
        lockedTextImageView.switchVisibility(imageUrl != null)
        // A null url clears the drawable so a reused card shows no stale image. Otherwise Glide
        // loads the url into the view.
        if (imageUrl == null) lockedTextImageView.setImageDrawable(null)
        else Glide.with(context).load(imageUrl).into(lockedTextImageView)
    }

    fun setDate(date: String) {
        dateTV.text = date
    }

    fun setExclusiveLabelVisible(visible: Boolean) {
        exclusiveTV.switchVisibility(visible)
    }

    /**
     * The pages take the full width of the card and the height that the first medium's aspect
     * ratio gives it.
     */
    fun setMedia(media: List<PostUIModel.Media>) {
        pagerAdapter.media = media
        // Each new media list starts on its first page.
        pager.currentItem = 0
        val first = media.firstOrNull()
        pager.switchVisibility(first != null)
        // The width check avoids a division by zero. With no media the pager is hidden and its
        // height left as it is.
        if (first != null && first.imageWidth > 0) {
            // Screen width less both side margins. On a 1080 px screen at density 3 with a margin
            // of 16, this is 1080 − 96 = 984 px.
            val width = resources.displayMetrics.widthPixels - dip(UpdatesPostPagerAdapter.imageSideMargin * 2)
            // A 1200×900 first medium then gives 984 × 900 / 1200 = 738 px. Multiplying before
            // dividing keeps Int precision. Reassigning layoutParams makes the pager lay out
            // again.
            pager.layoutParams = pager.layoutParams.apply { height = width * first.imageHeight / first.imageWidth }
        }
    }

    fun setFeatured(featured: Boolean) {
        featuredLabel.switchVisibility(featured)
    }

    /**
     * The author label and the more button always share one visibility.
     */
    fun setAuthorLabelAndMoreButtonVisible(visible: Boolean) {
        authorLabel.switchVisibility(visible)
        moreButton.switchVisibility(visible)
    }

    fun setAvatarVisible(visible: Boolean) {
        avatarView.switchVisibility(visible)
    }

    fun setAuthor(name: String, avatarUrl: String?, badgeUri: Uri?) {
        authorLabel.setAuthor(name)
        // Gives the author label its badge Uri, which may be null.
        authorLabel.setImageUri(badgeUri)
        // A null avatar clears the image, so a reused cell never shows the previous author's
        if (avatarUrl == null) avatarImageView.setImageDrawable(null)
        else Glide.with(context).load(avatarUrl).into(avatarImageView)
    }

    fun setViewCommentsButtonVisible(visible: Boolean) {
        viewCommentsTV.switchVisibility(visible)
    }

    /**
     * The count arrives already formatted as text.
     */
    fun setLikes(count: String, liked: Boolean) {
        val button = config.likeButton
        // Liked picks the highlighted colour and the selected icon; otherwise the normal colour
        // and the unselected icon. The count's text colour follows the same choice.
        val color = if (liked) button.iconColor.highlighted else button.iconColor.normal
        likeImageView.setImageDrawable(DrawableBuilder.getImage(if (liked) button.iconSelected else button.iconUnselected, color.hexToColor()))
        likesTV.text = count
        likesTV.setTextColor((if (liked) button.titleLabel.color.highlighted else button.titleLabel.color.normal).hexToColor())
    }

    fun setCommentsCount(count: String) {
        commentsTV.text = count
    }

    /**
     * Passed straight to the pager adapter, which calls it with an Int.
     */
    fun setOnTap(onTap: (Int) -> Unit) {
        pagerAdapter.onTap = onTap
    }

    /**
     * This and the setters below only store the lambda. The next tap on the matching view calls
     * it.
     */
    fun setOnLinkTap(onLinkTap: (String) -> Unit) {
        this.onLinkTap = onLinkTap
    }

    fun setOnLikeTap(onLikeTap: () -> Unit) {
        this.onLikeTap = onLikeTap
    }

    fun setOnViewCommentButtonTap(onViewCommentButtonTap: () -> Unit) {
        this.onViewCommentButtonTap = onViewCommentButtonTap
    }

    fun setOnAuthorTap(onAuthorTap: () -> Unit) {
        this.onAuthorTap = onAuthorTap
    }

    fun setOnMoreButtonTap(onMoreButtonTap: () -> Unit) {
        this.onMoreButtonTap = onMoreButtonTap
    }

    fun setOnLockedTextImageTap(onLockedTextImageTap: () -> Unit) {
        this.onLockedTextImageTap = onLockedTextImageTap
    }
}
