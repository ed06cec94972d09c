// Stand-in for Anko's layout DSL (not served): the _Layout classes whose lparams gives a child that layout's own LayoutParams, and their builders.
package org.jetbrains.anko

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import org.jetbrains.anko.custom.ankoView

const val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT
const val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

/** Shared by every _Layout: lparams sets params of type P, built from width and height and then init, on the view it is called on. */
interface LayoutParamsBuilder<P : ViewGroup.LayoutParams> {
    fun newLayoutParams(width: Int, height: Int, init: P.() -> Unit): P

    fun <T : View> T.lparams(width: Int = wrapContent, height: Int = wrapContent, init: P.() -> Unit = {}): T {
        layoutParams = newLayoutParams(width, height, init)
        return this
    }
}

open class _RelativeLayout(ctx: Context) : RelativeLayout(ctx), LayoutParamsBuilder<RelativeLayout.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: LayoutParams.() -> Unit) = LayoutParams(width, height).apply(init)
}

open class _LinearLayout(ctx: Context) : LinearLayout(ctx), LayoutParamsBuilder<LinearLayout.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: LayoutParams.() -> Unit) = LayoutParams(width, height).apply(init)
}

open class _FrameLayout(ctx: Context) : FrameLayout(ctx), LayoutParamsBuilder<FrameLayout.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: LayoutParams.() -> Unit) = LayoutParams(width, height).apply(init)
}

open class _ScrollView(ctx: Context) : ScrollView(ctx), LayoutParamsBuilder<FrameLayout.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit) =
        FrameLayout.LayoutParams(width, height).apply(init)
}

open class _HorizontalScrollView(ctx: Context) : HorizontalScrollView(ctx), LayoutParamsBuilder<FrameLayout.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: FrameLayout.LayoutParams.() -> Unit) =
        FrameLayout.LayoutParams(width, height).apply(init)
}

inline fun ViewManager.relativeLayout(init: _RelativeLayout.() -> Unit = {}) = ankoView({ _RelativeLayout(it) }, 0, init)
inline fun ViewManager.linearLayout(init: _LinearLayout.() -> Unit = {}) = ankoView({ _LinearLayout(it) }, 0, init)
inline fun ViewManager.verticalLayout(init: _LinearLayout.() -> Unit = {}) =
    ankoView({ _LinearLayout(it).apply { orientation = LinearLayout.VERTICAL } }, 0, init)
inline fun ViewManager.scrollView(init: _ScrollView.() -> Unit = {}) = ankoView({ _ScrollView(it) }, 0, init)
inline fun ViewManager.horizontalScrollView(init: _HorizontalScrollView.() -> Unit = {}) = ankoView({ _HorizontalScrollView(it) }, 0, init)

fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

/** Sets all four margins at once. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = throw UnsupportedOperationException("margin can only be set")
    set(value) = setMargins(value, value, value, value)
