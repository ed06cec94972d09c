/*
 * A horizontally scrolling row of category pills, styled by a SegmentedControl config, with one
 * pill in the selected style. setupItems rebuilds the whole row. It measures each title in both
 * styles so every pill gets a width that fits either style, builds the pills inside a
 * HorizontalScrollView and binds each pill to onClick with its index. On every layout pass the
 * cell scrolls so that the selected pill sits in the centre. The public constructor sets config,
 * which both the measuring and the styling read.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.content.Context
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.onSingleClick
import com.jalverel.helpontour.UIConfigComponents.SegmentedControl

import kotlin.math.max

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko._LinearLayout

class CategorySwitchCell private constructor(context: Context) : _LinearLayout(context) {

    /**
     * Set only by the public constructor, which runs after the private primary one, hence
     * lateinit.
     */
    lateinit var config: SegmentedControl private set
    private lateinit var scrollView: HorizontalScrollView
    private var selectedItemIndex : Int = 0
    private var itemViews : List<View> = listOf()

    /**
     * Receives the tapped index; selection is not changed here, so to restyle the row call
     * setupItems again with the new index.
     */
    var onClick : (index: Int) -> Unit = {}

    init {
        layoutParams = LinearLayout.LayoutParams(matchParent, dip(46))
    }

    constructor(context: Context, config: SegmentedControl) : this(context){
        this.config = config
    }

    /**
     * Measures the title in both label styles and keeps the larger width, so a pill does not
     * change size when its selection flips. With widths of 80 and 86 px and dip(12) = 24, the
     * result is 86 + 48 = 134.
     */
    private fun calculateWidth(text: String) : Int {
        val selLabel = config.selectedItem.label
        val notSelLabel = config.notSelectedItem.label

        val textView = TextView(context).apply {
            this.text = text
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }

        // AT_MOST with a large limit lets the text report its natural width, while the height is
        // fixed at 54dp.
        val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(10_000, View.MeasureSpec.AT_MOST)
        val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(dip(54), View.MeasureSpec.EXACTLY)

        var width = textView.run {
            setupConfig(selLabel)
            measure(widthMeasureSpec, heightMeasureSpec)
            measuredWidth
        }

        width = textView.run {
            setupConfig(notSelLabel)
            measure(widthMeasureSpec, heightMeasureSpec)
            max(width, measuredWidth)
        }

        return width + (totalSideMargin * 2)
    }

    /**
     * selectedItemIndex must be a valid index into items, because the layout pass scrolls to that
     * view.
     */
    fun setupItems(items: List<String>, selectedItemIndex: Int){
        // Drops the previous scroll view, so repeated calls replace the row instead of stacking
        // rows.
        removeAllViews()
        this.selectedItemIndex = selectedItemIndex

        val itemViews = mutableListOf<View>()

        val itemWidths = items.map { calculateWidth(it) }

        scrollView = horizontalScrollView {
            backgroundColor = config.bgColor.hexToColor()
            isHorizontalScrollBarEnabled = false
            linearLayout {
                orientation = LinearLayout.HORIZONTAL

                items.forEachIndexed { index, str ->
                    itemView(config, str, index == selectedItemIndex, itemWidths[index]).lparams{
                        // Each pill gets 16dp on its left, and the inner row adds 16dp after the
                        // last pill.
                        leftMargin = dip(16)
                    }.also {
                        it.onSingleClick { onClick(index) }
                        itemViews.add(it)
                    }
                }
            }.lparams(matchParent, matchParent){
                rightMargin = dip(16)
            }
        }.lparams(matchParent, matchParent)

        this.itemViews = itemViews
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Before setupItems has run there are no items and scrollView is not yet set.
        if (itemViews.isNotEmpty())
            scrollToViewAtIndex(selectedItemIndex)
    }

    // Centers the item at the given index inside the scroll view
    private fun scrollToViewAtIndex(position: Int) {
        // Example: an item at x = 300 with width 100 in a 400-wide scroll view gives 300 - 150 =
        // 150, which puts the item's centre at 200. HorizontalScrollView clamps out-of-range
        // values, so pills near either end stop at the edge.
        val scrollX = itemViews[position].run { x - (scrollView.width - width) / 2 }
        scrollView.scrollTo(scrollX.toInt(), 0)
    }
}

/**
 * Space between an item's text and its edges, on each side.
 */
private val View.totalSideMargin: Int get() = dip(12)

/**
 * One category: its title centred on a pill of [width] in the selected or the not-selected style.
 */
private fun _LinearLayout.itemView(config: SegmentedControl, text: String, selected: Boolean, width: Int): View {
    val item = if (selected) config.selectedItem else config.notSelectedItem
    return textView {
        setupConfig(item.label)
        this.text = text
        gravity = Gravity.CENTER
        this.width = width
        height = dip(46)
        // An inset of 8dp above and below leaves a 30dp-high coloured band inside the 46dp-tall
        // item.
        backgroundDrawable = InsetDrawable(DrawableBuilder.createColorDrawable(item.bgColor.hexToColor(), dip(15)), 0, dip(8), 0, dip(8))
    }
}
