/*
 * An Anko DSL builder that creates an EditTextWithListeners with the default theme and applies the
 * init block.
 */
package com.jalverel.helpontour.Misc

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.editTextWithListeners(init: EditTextWithListeners.() -> Unit = {}) : EditTextWithListeners {
    return ankoView({ EditTextWithListeners(it) }, theme = 0, init = init)
}
