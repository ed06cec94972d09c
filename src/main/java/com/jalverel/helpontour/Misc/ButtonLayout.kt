/*
 * Builds a clickable button view: a horizontal row, centred in this layout, with one cell holding
 * a TextView and one holding an ImageView. Every nested view copies the parent's pressed and
 * focused state, so state-based colours and drawables react when the whole button is touched.
 * setText and setIcon fill the cells and hide whichever one is empty. setIconFirst reorders the
 * cells, and the setup methods let callers style the inner views directly.
 */
package com.jalverel.helpontour.Misc

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko._RelativeLayout

open class ButtonLayout(context: Context): _RelativeLayout(context) {
    private val linearLayout: LinearLayout
    private lateinit var textLayout: RelativeLayout
    private lateinit var imageLayout: RelativeLayout
    private lateinit var textView: TextView
    private lateinit var imageView: ImageView

    init {
        // The whole layout receives touches, and the children mirror its state through
        // isDuplicateParentStateEnabled.
        isClickable = true
        isFocusable = true

        // The text cell is built first, so text comes before the icon until setIconFirst changes
        // the order.
        linearLayout = linearLayout {
            isDuplicateParentStateEnabled = true

            textLayout = relativeLayout {
                isDuplicateParentStateEnabled = true

                // This wrap-content wrapper is centred inside the match-parent-height cell, which
                // keeps the text vertically centred in the row.
                relativeLayout {
                    isDuplicateParentStateEnabled = true

                    textView = textView {
                        isDuplicateParentStateEnabled = true
                    }.lparams {
                        width = wrapContent
                        height = wrapContent
                    }
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams {
                width = wrapContent
                height = matchParent
            }

            imageLayout = relativeLayout {
                isDuplicateParentStateEnabled = true

                imageView = imageView {
                    // Disabling clicks on the image keeps it from taking touches, so they reach
                    // the button itself.
                    isClickable = false
                    isFocusable = false
                    isDuplicateParentStateEnabled = true
                }.lparams {
                    width = wrapContent
                    height = wrapContent
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
            }.lparams {
                width = wrapContent
                height = matchParent
            }
        }.lparams {
            width = wrapContent
            height = matchParent
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
    }

    fun setText(text: String?) {
        textView.text = text
        // The check reads the stored text, so null and "" both become GONE and the view takes no
        // space.
        if (textView.text.isNullOrEmpty()) textView.visibility = View.GONE
        else textView.visibility = View.VISIBLE
    }

    fun setIcon(icon: Drawable?) {
        imageView.setImageDrawable(icon)
        // Passing null clears the image and collapses its cell with GONE.
        if (imageView.drawable == null) imageView.visibility = View.GONE
        else imageView.visibility = View.VISIBLE
    }

    // Puts either the icon or the text first in the row
    fun setIconFirst(iconFirst: Boolean) {
        val layout1 = if (iconFirst) imageLayout else textLayout
        val layout2 = if (iconFirst) textLayout else imageLayout

        // Both cells are already children here, and a view can have only one parent, so they must
        // be detached before they are re-added.
        linearLayout.removeAllViews()
        linearLayout.addView(layout1)
        linearLayout.addView(layout2)
    }

    /**
     * The block runs with the inner TextView as its receiver, for styling such as text size or
     * colour.
     */
    fun setupTextView(block: TextView.() -> Unit)  {
        block(textView)
    }

    fun setupImageView(block: ImageView.() -> Unit)  {
        block(imageView)
    }

}
