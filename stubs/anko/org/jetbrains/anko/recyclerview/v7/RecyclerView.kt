// Stand-in for Anko's RecyclerView DSL (not served): _RecyclerView whose lparams gives a child RecyclerView.LayoutParams, and its builder.
package org.jetbrains.anko.recyclerview.v7

import android.content.Context
import android.view.ViewManager
import androidx.recyclerview.widget.RecyclerView
import org.jetbrains.anko.LayoutParamsBuilder
import org.jetbrains.anko.custom.ankoView

open class _RecyclerView(ctx: Context) : RecyclerView(ctx), LayoutParamsBuilder<RecyclerView.LayoutParams> {
    override fun newLayoutParams(width: Int, height: Int, init: LayoutParams.() -> Unit) = LayoutParams(width, height).apply(init)
}

inline fun ViewManager.recyclerView(init: _RecyclerView.() -> Unit = {}) = ankoView({ _RecyclerView(it) }, 0, init)
