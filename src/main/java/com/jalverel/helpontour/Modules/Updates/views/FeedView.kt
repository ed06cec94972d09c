/*
 * Lays out the updates feed: a RecyclerView of posts fed by the given UpdatesAdapter, with a
 * livestream badge overlaid at its top and a centered empty-state label and loading spinner that
 * callers toggle through boolean properties. Showing the badge also adds its height to the list's
 * top padding so the first post starts below it. Cell display events from
 * RecyclerViewCellVisibilityManager and badge taps are relayed to the onCellDisplayed and
 * onWatchLivestream callbacks, which are looked up at event time and so may be assigned after
 * construction.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.RecyclerViewCellVisibilityManager
import com.jalverel.helpontour.R
import java.lang.ref.WeakReference
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.topPadding
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.recyclerview.v7.recyclerView

class FeedView(ctx: Context, private val updatesAdapter: UpdatesAdapter) : _RelativeLayout(ctx)
{
    //-------------------------------------------------------------------------------------------
    // Region: Variables
    //-------------------------------------------------------------------------------------------
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned once in init; the private setter lets callers reach the badge but not replace it.
     */
    lateinit var watchLivestreamView: WatchLivestreamBadge
        private set

    private val noPostsLabel: TextView
    private val progressBar: ProgressBar

    /**
     * Receives the position reported by the visibility manager; while null, those events are
     * dropped.
     */
    var onCellDisplayed: ((Int) -> Unit)? = null
    var onWatchLivestream: (() -> Unit)? = null

    /**
     * Only a weak reference to the list is handed to this manager.
     */
    private var cellVisibilityManager: RecyclerViewCellVisibilityManager

    var isNoPostsLabelVisible : Boolean
        get() = noPostsLabel.visibility == View.VISIBLE
        set(visible) { noPostsLabel.visibility = if (visible) View.VISIBLE else View.GONE }

    var isProgressBarVisible : Boolean
        get() = progressBar.visibility == View.VISIBLE
        set(visible) { progressBar.visibility = if (visible) View.VISIBLE else View.GONE }

    var isLivestreamBadgeVisible : Boolean
        get() = watchLivestreamView.visibility == View.VISIBLE
        set(visible) {
            watchLivestreamView.visibility = if (visible) View.VISIBLE else View.GONE
            // Example: visible gives dip(32 + 56) = 88dp of top padding, hidden gives dip(32).
            // Because clipToPadding is false, rows still scroll up through that padding beneath
            // the badge.
            recyclerView.topPadding = dip(defaultRecyclerViewPadding + if (visible) livestreamBadgeHeight else 0)
        }

    //-------------------------------------------------------------------------------------------
    // Region: Lifecycle
    //-------------------------------------------------------------------------------------------
    init
    {
        layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

        // The outer layout and the list share primaryBgColor, so the padded area above the posts
        // matches the screen.
        backgroundColor = ArtistConfig.shared.primaryBgColor.hexToColor()

        relativeLayout {
            //
            // Posts list
            //
            recyclerView {
                layoutParams = RecyclerView.LayoutParams(0, 0)
                topPadding = dip(defaultRecyclerViewPadding)
                // Lets rows draw into the top padding while scrolling instead of being cut off at
                // the padded edge.
                clipToPadding = false
                backgroundColor = ArtistConfig.shared.primaryBgColor.hexToColor()
                layoutManager = LinearLayoutManager(ctx)
                adapter = updatesAdapter
                addItemDecoration(UpdatesItemOffsetDecorator())

                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                // Fills the lateinit field; the visibility setters and scroll methods depend on
                // this having run.
                recyclerView = this
            }

            // Declared after the list in the same RelativeLayout, so it is drawn on top; with no
            // layout rules it sits at the parent's top edge.
            watchLivestreamView = watchLivestreamBadge {
                // The lambda reads onWatchLivestream on each click, so a callback set later still
                // fires.
                setOnWatchClick { onWatchLivestream?.invoke() }

                layoutParams = RelativeLayout.LayoutParams(matchParent, dip(livestreamBadgeHeight))
            }
        }.lparams(width = matchParent, height = matchParent)

        //
        // Empty label
        //
        noPostsLabel = textView {
            text = ctx.getString(R.string.updates_no_posts)
            // Hidden until a caller sets isNoPostsLabelVisible; CENTER_IN_PARENT places it over
            // the middle of the list.
            visibility = View.GONE
            textColor = ArtistConfig.shared.primaryTextColor.hexToColor()
            textSize = 17f
            typeface = Font.regularTF()

            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }

        //
        // Reports cells as they get displayed
        //
        val recyclerRef = WeakReference<RecyclerView>(recyclerView)
        cellVisibilityManager = RecyclerViewCellVisibilityManager(recyclerRef)
        // Wrapping the call reads the current onCellDisplayed each time rather than capturing it
        // at construction.
        cellVisibilityManager.onCellDisplayed = { onCellDisplayed?.invoke(it) }

        //
        // Loading indicator
        //
        progressBar = progressBar {
            setIndeterminateIndicatorTint(ArtistConfig.shared.primaryTextColor.hexToColor())
            // Hidden until a caller sets isProgressBarVisible.
            visibility = View.GONE

            layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }

    companion object
    {
        // Both constants are in dp and pass through dip() wherever they are used.
        const val defaultRecyclerViewPadding = 32
        const val livestreamBadgeHeight = 56
    }

    //-------------------------------------------------------------------------------------------
    // Region: API
    //-------------------------------------------------------------------------------------------
    fun scrollToHideLoadingCellIfVisisble() {
        val recyclerView = this.recyclerView
        // the loading cell follows the last post; scroll it out of view
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        // This is the last partly visible position, so even a sliver of the loading cell counts.
        val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
        // The loading cell is the last row, after the posts, so this matches only when that cell
        // is the last visible item.
        if (updatesAdapter.displayLoadingCell && lastVisiblePosition == updatesAdapter.itemCount - 1) {
            // The offset is measured from the padded top, so the cell's top lands exactly at the
            // view's bottom edge. Example: height 1000px, paddingTop 88px gives offset 912, and 88
            // + 912 = 1000 pushes the loading cell just out of sight.
            layoutManager.scrollToPositionWithOffset(
                lastVisiblePosition,
                recyclerView.height - recyclerView.paddingTop
            )
        }
    }

    /**
     * Passes the index straight to RecyclerView, which scrolls only as far as needed to bring that
     * row into view.
     */
    fun scrollToPosition(index: Int) {
        recyclerView.scrollToPosition(index)
    }
}
