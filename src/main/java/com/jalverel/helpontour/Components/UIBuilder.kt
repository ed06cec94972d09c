/*
 * Anko layout builders that create custom and library views inside a layout DSL, each constructing
 * the view with the parent's context, running the optional init block and attaching it to the
 * parent ViewManager.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.view.View
import android.view.ViewManager
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager

import com.fivehundredpx.android.blur.BlurringView
import com.rd.PageIndicatorView

import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.textInputField(init: TextInputField.() -> Unit = {}): TextInputField {
    return ankoView({ TextInputField(it) }, theme = 0, init = init)
}

/**
 * Differs from textInputField only by passing true as the second TextInputField constructor
 * argument.
 */
inline fun ViewManager.secureTextInputField(init: TextInputField.() -> Unit = {}): TextInputField {
    return ankoView({ TextInputField(it, true) }, theme = 0, init = init)
}

inline fun ViewManager.blurView(init: BlurringView.() -> Unit = {}): BlurringView {
    return ankoView({ BlurringView(it) }, theme = 0, init = init)
}

inline fun ViewManager.viewPager(init: ViewPager.() -> Unit = {}): ViewPager {
    return ankoView({ ViewPager(it) }, theme = 0, init = init)
}

inline fun ViewManager.pageIndicatorView(init: PageIndicatorView.() -> Unit = {}): PageIndicatorView {
    return ankoView({ PageIndicatorView(it) }, theme = 0, init = init)
}

/**
 * Typed as ImageView, but the created TestableImageView also stores each id passed to
 * setImageResource in its tag.
 */
inline fun ViewManager.testableImageView(init: ImageView.() -> Unit = {}): ImageView {
    return ankoView({ TestableImageView(it) }, theme = 0, init = init)
}

inline fun ViewManager.cardView(init: CardView.() -> Unit = {}): CardView {
    return ankoView({ CardView(it) }, theme = 0, init = init)
}

/**
 * Variant without an init block: the view is already added to the parent when returned, so callers
 * configure it afterwards.
 */
inline fun <T: View> ViewManager.ankoView(factory: (ctx: Context) -> T): T {
    val view = factory(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    AnkoInternals.addView(this, view)
    return view
}
