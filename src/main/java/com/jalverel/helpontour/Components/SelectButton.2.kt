package com.jalverel.helpontour.Components

import android.view.ViewManager

import org.jetbrains.anko.custom.ankoView

/**
 * Adds a SelectButton to this manager, then applies init.
 */
inline fun ViewManager.selectButton(init: SelectButton.() -> Unit = {}): SelectButton {
    return ankoView({ SelectButton(it) }, theme = 0, init = init)
}
