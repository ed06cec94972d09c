// Stand-in for Anko's ConstraintLayout DSL (not served): _ConstraintLayout whose lparams gives a child validated ConstraintLayout.LayoutParams, and its builders.
package org.jetbrains.anko.constraint.layout

import android.content.Context
import android.view.ViewManager
import androidx.constraintlayout.widget.ConstraintLayout
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.LayoutParamsBuilder
import org.jetbrains.anko.custom.ankoView

open class _ConstraintLayout(ctx: Context) : ConstraintLayout(ctx), LayoutParamsBuilder<ConstraintLayout.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: LayoutParams.() -> Unit) =
        LayoutParams(width, height).apply { init(); validate() }
}

inline fun ViewManager.constraintLayout(init: _ConstraintLayout.() -> Unit = {}) = ankoView({ _ConstraintLayout(it) }, 0, init)

/** Builds a layout that belongs to no parent yet. */
inline fun Context.constraintLayout(init: _ConstraintLayout.() -> Unit = {}) = AnkoContext.create(this, this).constraintLayout(init)
