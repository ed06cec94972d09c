/*
 * Wraps a click listener so that clicks within 200 ms of the last accepted click are dropped. The
 * timestamp lives in the companion object and is shared by every instance, so a click on one view
 * blocks all wrapped views for that window.
 */
package com.jalverel.helpontour.Misc

import android.view.View

class OnSingleClickListener(
    private val onClickListener: View.OnClickListener
) : View.OnClickListener {

    constructor(listener: (v: View) -> Unit) : this(
        View.OnClickListener(listener)
    )

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // With an accepted click at 1000 ms, a click at 1150 is ignored and one at 1200 passes.
        if (currentTimeMillis >= previousClickTimeMillis + DELAY_MILLIS) {
            previousClickTimeMillis = currentTimeMillis
            onClickListener.onClick(v)
        }
    }

    companion object {
        private const val DELAY_MILLIS = 200L
        private var previousClickTimeMillis = 0L
    }
}

fun View.onSingleClick(l: (v: View) -> Unit) {
    setOnSingleClickListener(l)
}

fun View.setOnSingleClickListener(l: (v: View) -> Unit) {
    setOnClickListener(
        OnSingleClickListener(l)
    )
}
