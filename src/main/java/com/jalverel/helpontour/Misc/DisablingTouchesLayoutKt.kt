/*
 * Adds an Anko DSL builder so the layout can be declared inside other Anko views.
 */
@file:JvmName("DisablingTouchesLayoutKt")

package com.jalverel.helpontour.Misc

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

/**
 * Creates the layout, runs `init` on it and attaches it to the enclosing parent.
 */
fun ViewManager.disablingTouchesLayout(init: DisablingTouchesLayout.() -> Unit = {}): DisablingTouchesLayout = ankoView(::DisablingTouchesLayout, 0, init)
