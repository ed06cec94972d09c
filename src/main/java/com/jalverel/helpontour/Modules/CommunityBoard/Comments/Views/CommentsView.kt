/*
 * Builds the comments screen: a comment list, with an optional header container above it, sits
 * above an input bar pinned to the bottom. A mention picker is overlaid on the list area, and a
 * centred progress spinner sits on top of everything. All views are created once in `init`.
 * `recyclerView` and `inputView` are found by id on every access, while `mentionPicker` and
 * `contentTopContainer` are captured during construction. All colours come from hex strings in
 * `CommentsScreen`.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams.PARENT_ID
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalverel.helpontour.Components.CommentsInputView
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker.MentionPicker
import com.jalverel.helpontour.R
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.constraint.layout.constraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CommentsView(context: Context,
                   private val uiConfig: CommentsScreen) :
        _RelativeLayout(context) {

    /**
     * These ids tag the children, let the getters find them again, and anchor the RelativeLayout
     * ABOVE rule.
     */
    companion object Constants {
        const val inputViewId = R.id.comments_input_view
        const val recyclerViewId = R.id.comments_recycler_view
    }

    lateinit var mentionPicker: MentionPicker
        private set
    /**
     * An empty container that callers can fill with header content; it wraps its content, so it
     * takes no height while empty.
     */
    lateinit var contentTopContainer: _RelativeLayout
        private set

    private val progressBar: ProgressBar
    
    /**
     * This property depends on `addRecyclerView` assigning `recyclerViewId`; without that id,
     * `findViewById` finds nothing.
     */
    val recyclerView: RecyclerView
        get() = findViewById(recyclerViewId)

    val inputView: CommentsInputView
        get() = findViewById(inputViewId)

    /**
     * Hiding uses GONE rather than INVISIBLE, so the hidden spinner takes no layout space.
     */
    var isProgressBarVisible: Boolean
        get() = progressBar.visibility == View.VISIBLE
        set(value) { progressBar.visibility = if (value) View.VISIBLE else View.GONE }

    init {
        // Clipping is off here and on the inner constraint layout, so children may draw past their
        // own bounds.
        clipChildren = false
        layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

        constraintLayout {
            clipChildren = false

            verticalLayout {
                relativeLayout {
                    contentTopContainer = this
                }.lparams(matchParent, wrapContent)
                addRecyclerView(this)
                        .lparams(matchParent, matchParent)
            }.lparams(matchParent, matchParent) {
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

            // The picker is added after the vertical layout, so it draws above it and covers
            // exactly the same full-parent area.
            mentionPicker = ankoView({ MentionPicker(it, uiConfig.inputField.usernamePicker) }, theme = 0) {
            }.lparams(matchParent, matchParent) {
                topToTop = PARENT_ID
                bottomToBottom = PARENT_ID
                leftToLeft = PARENT_ID
                rightToRight = PARENT_ID
            }

        }.lparams(matchParent, matchParent) {
            // The list area ends at the top edge of the input view, so comments are never hidden
            // behind the input bar.
            addRule(RelativeLayout.ABOVE, inputViewId)
        }

        addInput(this)
                .lparams(matchParent, wrapContent) {
                    alignParentBottom()
                }

        // Added last, the spinner draws above all other children; it starts hidden until
        // `isProgressBarVisible` is set.
        progressBar = progressBar {
            visibility = View.GONE
            setIndeterminateIndicatorTint(uiConfig.messageItem.bodyLabel.color.hexToColor())
        }.lparams(wrapContent, wrapContent) {
            centerInParent()
        }

    }

    fun setFocusToInputView() {
        inputView.setFocus()
    }

    fun resignFocus() {
        inputView.resignFocus()
    }

    /**
     * Returns the RecyclerView as a ViewGroup so the caller can attach layout params.
     */
    private fun addRecyclerView(parent: ViewManager): ViewGroup =
            parent.recyclerView {
                id = recyclerViewId
                backgroundColor = uiConfig.backgroundColor.hexToColor()

                // Newest comments are shown at the bottom
                val manager = LinearLayoutManager(context).apply {
                    // With `reverseLayout`, adapter position 0 is laid out at the bottom, so the
                    // newest comment must be at position 0.
                    reverseLayout = true
                }

                // This tells RecyclerView that adapter changes never alter its own size, so item
                // updates skip a full relayout.
                setHasFixedSize(true)
                layoutManager = manager

                val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)

                val dividerDrawable = GradientDrawable().apply {
                    setColor(uiConfig.separatorColor.hexToColor())
                    shape = GradientDrawable.RECTANGLE
                    // A vertical `DividerItemDecoration` uses the drawable's intrinsic height as
                    // the divider thickness, giving a 1dp line.
                    setSize(dip(1), dip(1))
                }

                divider.setDrawable(dividerDrawable)

                addItemDecoration(divider)
            }

    private fun addInput(parent: ViewManager) =
            parent.ankoView({ CommentsInputView(it,
                    uiConfig.inputField,
                    uiConfig.inputField.replyBanner) }, theme = 0) {
                // This id must stay `inputViewId`, or both the ABOVE rule and the `inputView`
                // getter lose the view.
                id = inputViewId
            }
}
