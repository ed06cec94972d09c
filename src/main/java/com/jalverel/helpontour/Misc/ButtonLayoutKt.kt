/*
 * Anko DSL builder that creates a ButtonLayout, adds it to this ViewManager, then runs init.
 */
@file:JvmName("ButtonLayoutKt")

package com.jalverel.helpontour.Misc

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.buttonLayout(init: ButtonLayout.() -> Unit = {}): ButtonLayout {
    return ankoView({ ButtonLayout(it) }, theme = 0) { init() }
}
