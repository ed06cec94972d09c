/*
 * Anko DSL builder that adds a VideoPostLabel to a ViewManager and runs the optional init block on
 * it.
 */
package com.jalverel.helpontour.Modules.Updates.views

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.videoPostLabel(init: VideoPostLabel.() -> Unit = {}) : VideoPostLabel {
    return ankoView({ VideoPostLabel(it) }, theme = 0, init = init)
}
