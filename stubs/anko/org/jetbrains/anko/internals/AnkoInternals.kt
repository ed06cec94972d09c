// Stand-in for Anko's AnkoInternals (not served): the context lookup, theme wrapping and adding that every DSL builder shares.
package org.jetbrains.anko.internals

import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import org.jetbrains.anko.AnkoContext

object AnkoInternals {
    fun getContext(manager: ViewManager): Context = when (manager) {
        is ViewGroup -> manager.context
        is AnkoContext<*> -> manager.ctx
        else -> throw IllegalArgumentException("$manager is neither a ViewGroup nor an AnkoContext")
    }

    /** Theme 0 keeps the context as it is. */
    fun wrapContextIfNeeded(ctx: Context, theme: Int): Context =
        if (theme == 0) ctx else ContextThemeWrapper(ctx, theme)

    /** A ViewGroup adds the view as its last child, keeping layout params already set on it; an AnkoContext makes it the root. */
    fun <T : View> addView(manager: ViewManager, view: T) {
        // Anko adds to an AnkoContext with null params and rejects other managers.
        if (manager is ViewGroup) manager.addView(view) else manager.addView(view, view.layoutParams)
    }
}
