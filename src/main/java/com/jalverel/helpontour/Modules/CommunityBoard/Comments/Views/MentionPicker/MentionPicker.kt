/*
 * Shows mention suggestions as an overlay made of an anchor pinned to the bottom and a list whose
 * top follows the anchor's top, padded by one screen height. Setting names or the loading flag
 * updates the adapter, then resizes the anchor so that part of the list becomes visible. Tapping a
 * row forwards the matching name through onNameSelected.
 */
package com.jalverel.helpontour.Modules.CommunityBoard.Comments.Views.MentionPicker

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalverel.helpontour.Extensions.getScreenHeight
import com.jalverel.helpontour.UIConfigComponents.CommentsScreen

import org.jetbrains.anko.constraint.layout._ConstraintLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.topPadding

class MentionPicker(context: Context, private val config: CommentsScreen.UsernamePicker) : _ConstraintLayout(context) {
    private val screenHeight = context.getScreenHeight()
    private val anchorLayout: RelativeLayout
    private val recyclerView: MentionPickerRecyclerView
    private lateinit var adapter: MentionUsersAdapter

    var onNameSelected: ((String) -> Unit)? = null

    init {
        // The anchor covers the list's top padding plus the visible content height
        anchorLayout = relativeLayout {
            id = View.generateViewId()
        }.lparams(matchParent, screenHeight) {
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }

        recyclerView = mentionPickerRecyclerView {
            clipToPadding = false
            clipChildren = false
            layoutManager = LinearLayoutManager(context)

            this@MentionPicker.adapter = MentionUsersAdapter(this, config)
            this.adapter = this@MentionPicker.adapter
            // With the anchor at screen height, the list's top sits off-screen, so rows only show
            // as the anchor grows past it.
            topPadding = screenHeight

        }.lparams(matchParent, 0) {
            topToTop = anchorLayout.id
            leftToLeft = ConstraintSet.PARENT_ID
            rightToRight = ConstraintSet.PARENT_ID
            bottomToBottom = ConstraintSet.PARENT_ID
        }

        // The adapter's index is used directly on adapter.names, so it must fall inside the
        // current list.
        adapter.onItemSelection = { index ->
            val selectedName = adapter.names[index]
            onNameSelected?.invoke(selectedName)
        }
    }

    fun setMentionNames(names: List<String>) {
        adapter.names = names
        updateAnchorHeight()
    }

    fun setLoadingMode(isLoading: Boolean) {
        adapter.isLoadingMode = isLoading
        updateAnchorHeight()
    }

    private fun updateAnchorHeight() {
        val lp = (anchorLayout.layoutParams as ConstraintLayout.LayoutParams)
        // Example: 200dp of content is capped to 140dp, so at density 2 on a 2000px screen the
        // height is 280 + 2000 = 2280px.
        val height = dip(adapter.contentHeightDP.coerceAtMost(140f)) + screenHeight

        // Reassigning the params triggers a relayout, so it happens only when the height changes.
        if (lp.height != height) {
            lp.height = height
            anchorLayout.layoutParams = lp
        }
    }
}

/**
 * Anko builder that adds a MentionPicker with this config to the parent.
 */
inline fun ViewManager.mentionPicker(config: CommentsScreen.UsernamePicker, init: MentionPicker.() -> Unit = {}): MentionPicker {
    return ankoView({ MentionPicker(it, config) }, 0, init)
}
