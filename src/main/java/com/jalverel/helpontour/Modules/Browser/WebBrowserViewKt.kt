/*
 * Anko DSL builder that constructs a WebBrowserView for url, adds it to this ViewManager and runs
 * init on it.
 */
@file:JvmName("WebBrowserViewKt")

package com.jalverel.helpontour.Modules.Browser

import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.webBrowserView(url: String, init: WebBrowserView.() -> Unit = {}): WebBrowserView =
    ankoView({ WebBrowserView(url, it) }, theme = 0, init = init)
