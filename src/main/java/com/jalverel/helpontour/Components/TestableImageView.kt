package com.jalverel.helpontour.Components

import android.content.Context

import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that records the last image resource id in its tag.
 */
class TestableImageView: AppCompatImageView {
    constructor(ctx: Context) : super(ctx)

    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        // Keep the resource id on the view so it can be read back
        tag = resId
    }
}
