// Stand-in for Anko's AnkoContext and AnkoComponent (not served): a ViewManager that keeps the one root view built into it.
package org.jetbrains.anko

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager

interface AnkoComponent<in T> {
    fun createView(ui: AnkoContext<T>): View
}

interface AnkoContext<out T> : ViewManager {
    val ctx: Context
    val owner: T
    /** The root view added to this context; throws until one has been added. */
    val view: View

    companion object {
        /** With setContentView, an Activity owner also shows the root view as its content. */
        fun <T> create(ctx: Context, owner: T, setContentView: Boolean = false): AnkoContext<T> =
            RootHolder(ctx, owner, setContentView)
    }
}

private class RootHolder<T>(override val ctx: Context, override val owner: T, private val setContentView: Boolean) : AnkoContext<T> {
    private var root: View? = null

    override val view: View
        get() = root ?: throw IllegalStateException("No view has been added to this AnkoContext")

    override fun addView(view: View, params: ViewGroup.LayoutParams?) {
        check(root == null) { "An AnkoContext holds one root view, and it already has one" }
        root = view
        if (setContentView) (owner as? Activity)?.setContentView(view)
    }

    /**
     * Anko's AnkoContext throws UnsupportedOperationException here and in removeView, where this
     * stub applies the change.
     */
    override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    override fun removeView(view: View) {
        if (root === view) root = null
    }
}
