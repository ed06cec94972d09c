/*
 * Builds a full-screen notification list in code with Anko: a 44dp title bar at the top, a 44dp
 * close button at the bottom, and between them a list and an empty-state view that share the same
 * space. updateMode picks which of the two is visible. The host supplies onClose and
 * onMarkItemsRead and reacts through them. Each layout pass and each scroll finds the rows that
 * are completely visible and keeps one 3-second Debouncer per such position in countersList.
 * Debouncers for rows that have left the range are cancelled and dropped, so a row reaches
 * onMarkItemsRead only through the action registered on its own debouncer.
 */
package com.jalverel.helpontour.Modules.notifications

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.R
import com.jalverel.helpontour.Components.EmptyScreenView
import com.jalverel.helpontour.Components.closeModalButton
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Misc.Debouncer
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.onSingleClick

import org.jetbrains.anko.*
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.recyclerview.v7._RecyclerView
import org.jetbrains.anko.recyclerview.v7.recyclerView

class NotificationsView(context: Context) : _ConstraintLayout(context) {
    /**
     * Invoked by the close button's single-click handler.
     */
    var onClose = {}
    /**
     * Receives the adapter position of a row whose debouncer action ran; the view itself changes
     * no data.
     */
    var onMarkItemsRead: (position: Int) -> Unit = {}

    /**
     * Holds at most one entry per position and is rebuilt on every visibility update.
     */
    private var countersList = mutableListOf<DebouncerWithPosition>()

    private lateinit var topBarTV: TextView
    private val config = ArtistConfig.shared.notificationCenter
    private val backgroundColorConfig = config.backgroundColor

    /**
     * Assigned once in init and readable from outside, so the owner can attach an adapter.
     */
    var recyclerView: RecyclerView
        private set
    private val emptyScreenLayout: RelativeLayout

    init {
        layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)

        backgroundColor = backgroundColorConfig.hexToColor()

        // The IDs are generated up front so the list and the empty view can constrain to the close
        // button before that button is created.
        val topBarLayoutId: Int = View.generateViewId()
        val recyclerViewId: Int = View.generateViewId()
        val closeButtonId: Int = View.generateViewId()

        createTopBarLayout {
            id = topBarLayoutId
        }.lparams(matchParent, context.dip(44)) {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

        recyclerView = createContent {
            id = recyclerViewId
        }.lparams(matchParent, 0) {
            topToBottom = topBarLayoutId
            bottomToTop = closeButtonId
        }

        // Uses the same constraints as the list, so the two occupy the same area and updateMode's
        // visibility switch decides which one shows.
        emptyScreenLayout = createEmptyView().lparams(matchParent, 0) {
            topToBottom = topBarLayoutId
            bottomToTop = closeButtonId
        }

        closeModalButton(context.getString(R.string.modal_browser_close)) {
            id = closeButtonId

            onSingleClick {
                onClose()
            }
        }.lparams(matchParent, context.dip(44)) {
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Running the check here starts timers for rows visible after any layout pass, including
        // the first, without waiting for a scroll.
        updateCountingTimeForVisibleCells()
    }

    fun updateMode(isEmptyMode: Boolean) {
        recyclerView.visibility = if (isEmptyMode) View.GONE else View.VISIBLE
        emptyScreenLayout.visibility = if (isEmptyMode) View.VISIBLE else View.GONE
    }

    private fun _ConstraintLayout.createTopBarLayout(init: _RelativeLayout.() -> Unit = {}): RelativeLayout = relativeLayout {
        // init runs first, so the caller's id is set before the title is added.
        init()

        backgroundColorResource = R.color.black17

        // Assigns the lateinit field during construction, so topBarTV is set once init finishes.
        topBarTV = textView(R.string.notifications_screen_title) {
            typeface = Font.regularTF()
            textSize = 16F
            textColorResource = R.color.white
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }.lparams(wrapContent, wrapContent) {
            leftMargin = context.dip(48)
            rightMargin = context.dip(48)
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    private fun ConstraintLayout.createContent(init: _RecyclerView.() -> Unit = {}): RecyclerView =
        recyclerView {
            // Each scroll re-runs the visibility check, so the timers follow the rows that are on
            // screen.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateCountingTimeForVisibleCells()
                }
            })
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(getItemDecorator())
        }

    private fun getItemDecorator(): DividerItemDecoration {
        val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider uses the same configured color as the screen background and is drawn 1dp
        // thick between rows.
        val color = config.backgroundColor.hexToColor()

        val shapeDrawable = GradientDrawable().apply {
            setColor(color)
            shape = GradientDrawable.RECTANGLE
            setSize(context.dip(1), context.dip(1))
        }

        dividerItemDecoration.setDrawable(shapeDrawable)

        return dividerItemDecoration
    }

    private fun ConstraintLayout.createEmptyView(): RelativeLayout {
        val title = config.emptyScreen.title
        val subtitle = config.emptyScreen.subtitle
        val color = backgroundColorConfig.hexToColor()

        return ankoView({
            EmptyScreenView(
                it,
                emptyScreenTitle = title,
                emptyScreenSubtitle = subtitle,
                backgroundColor = color
            )
        }, theme = 0) {
            // The fallback texts apply only when the configured text is null.
            fillTitle(title.text ?: "0 notifications")
            fillText(subtitle.text ?: "You’re all up to date!")
        }
    }

    // A notification is marked as read once it stays completely visible for three seconds.
    private fun updateCountingTimeForVisibleCells() {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()

        // A timer starts only for positions that have none, so a row that stays visible keeps its
        // running timer. Example: visible rows 2..5, then a scroll shows 4..7. Rows 4 and 5 keep
        // their debouncers, 6 and 7 get new ones, and 2 and 3 are cancelled below and dropped.
        for (i in firstVisiblePosition..lastVisiblePosition) {
            if (!countersList.any { it.position == i }) {
                val debouncer = Debouncer(timeInterval = 3_000)
                debouncer.debounceAction {
                    markNotificationAsRead(i)
                }
                countersList.add(DebouncerWithPosition(i, debouncer))
            }
        }

        // The filter below only removes entries from the list; cancel is what stops the debouncer
        // of a row that scrolled away.
        countersList.forEach {
            if (it.position !in firstVisiblePosition..lastVisiblePosition) {
                it.debouncer.cancel()
            }
        }

        // Builds a new list instead of editing in place, keeping only positions inside the current
        // completely visible range.
        countersList = countersList.filter { it.position in firstVisiblePosition..lastVisiblePosition }.toMutableList()
    }

    private fun markNotificationAsRead(position: Int) {
        onMarkItemsRead(position)
    }

    /**
     * Ties a debouncer to the adapter position it was started for.
     */
    private class DebouncerWithPosition(val position: Int, val debouncer: Debouncer)
}
