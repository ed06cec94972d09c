/*
 * Anko-style builder that creates an AuthorLabel in the parent's context, runs the caller's setup
 * block on it before it is attached, and then adds it to the parent.
 */
@file:JvmName("AuthorLabelKt")

package com.jalverel.helpontour.Modules.Updates.views

import android.view.ViewManager

import org.jetbrains.anko.internals.AnkoInternals

inline fun ViewManager.authorLabel(init: AuthorLabel.() -> Unit = {}): AuthorLabel {
    val view = AuthorLabel(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0))
    view.init()
    AnkoInternals.addView(this, view)
    return view
}
