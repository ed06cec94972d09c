/*
 * Anko builder that adds a PrimaryButton, runs init, and only afterwards calls fill with the text
 * and icon.
 */
package com.jalverel.helpontour.Components

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.primaryButton(text: String, icon : Int? = null, init: PrimaryButton.() -> Unit = {}) = ankoView({ PrimaryButton(it) }, 0, init).apply { fill(text, icon) }
