/*
 * Builds the ViewPager pages for a post's media list, one page per entry. Each page is a
 * constraint layout holding a rounded card, and the card holds a full-size image loaded by Glide
 * plus a play badge that is shown only for video posts. Assigning media refreshes the pager, and
 * because getItemPosition always returns POSITION_NONE, every page is rebuilt from the new list. A
 * click on an image reports its page index through onTap.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.viewpager.widget.PagerAdapter
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Models.UIModels.PostUIModel
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.itemBackgroundColor
import com.bumptech.glide.Glide
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent

class UpdatesPostPagerAdapter(private val context: Context) : PagerAdapter() {

    var media: List<PostUIModel.Media> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Receives the index of the tapped page; the default ignores taps.
     */
    var onTap: (Int) -> Unit = { }

    /**
     * The page key returned by instantiateItem is the page view itself, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, obj: Any) = view == obj

    override fun getCount() = media.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val entry = media[position]
        // Assigned synchronously inside the layout builder below, so it is set before Glide uses
        // it.
        lateinit var image: ImageView

        val postContainer = context.constraintLayout {
            // Stores the page index on the root view so other code can read it back from the view.
            setTag(R.id.updates_post_cell_position_tag, position)

            ankoView({ CardView(it) }, theme = 0) {
                val feedParams = ArtistConfig.shared.feedParams
                setCardBackgroundColor(feedParams.itemBackgroundColor)
                radius = context.dip(16).toFloat()

                constraintLayout {
                    image = imageView().lparams(matchParent, matchParent)
                    val label = videoPostLabel {
                        id = R.id.updates_video_post_label
                    }.lparams(dip(48), dip(36)) {
                        bottomToBottom = ConstraintSet.PARENT_ID
                        rightToRight = ConstraintSet.PARENT_ID
                        bottomMargin = dip(8)
                        rightMargin = dip(8)
                    }.also { videoPostLabel = it }

                    // GONE rather than INVISIBLE, so non-video posts reserve no space for the
                    // badge.
                    label.visibility = if (entry.isVideoPost) View.VISIBLE else View.GONE

                    // Dims the image and its video badge while a video post is pressed
                    image.setOnTouchListener { view, event ->
                        if (!entry.isVideoPost) return@setOnTouchListener false

                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> {
                                label.alpha = 0.8f
                                view.alpha = 0.8f
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                label.alpha = 1f
                                view.alpha = 1f
                            }
                        }

                        // Returning false leaves the event unconsumed, so the click listener still
                        // fires and onTap runs for video posts too.
                        return@setOnTouchListener false
                    }

                    image.setOnClickListener {
                        onTap.invoke(position)
                    }
                }
            }.lparams(matchParent, matchParent) {
                // Insets the card by 16 dip on each side of the page.
                leftMargin = dip(imageSideMargin)
                rightMargin = dip(imageSideMargin)
            }
        }

        Glide.with(context)
            .load(entry.imageUrl)
            .into(image)


        container.addView(postContainer)
        return postContainer
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        // Safe to cast because instantiateItem returns the added view as the page key.
        container.removeView(item as View)
    }

    /**
     * Forces the pager to destroy and recreate every page after a data change instead of reusing
     * stale pages.
     */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    companion object {
        const val imageSideMargin = 16
        @JvmField
        val videoPostLabelId = R.id.updates_video_post_label
    }
    /**
     * Reassigned on each instantiateItem, so it holds the badge of the most recently built page.
     */
    private lateinit var videoPostLabel: VideoPostLabel
}
