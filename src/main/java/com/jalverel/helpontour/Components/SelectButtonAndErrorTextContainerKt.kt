/*
 * Anko builder for the container: init runs on the container inside ankoView, then
 * selectButtonInit configures its inner SelectButton afterwards.
 */
package com.jalverel.helpontour.Components

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.selectButtonAndErrorTextContainer(init: SelectButtonAndErrorTextContainer.() -> Unit = {}, selectButtonInit: SelectButton.() -> Unit = {}) : SelectButtonAndErrorTextContainer {
    return ankoView({ SelectButtonAndErrorTextContainer(it) }, 0, init).apply { selectButton.selectButtonInit() }
}
