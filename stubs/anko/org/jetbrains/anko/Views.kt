// Stand-in for Anko's view builders (not served): each creates the platform view, runs init on it and adds it to the enclosing ViewManager.
package org.jetbrains.anko

import android.view.ViewManager
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import org.jetbrains.anko.custom.ankoView

inline fun ViewManager.textView(init: TextView.() -> Unit = {}) = ankoView({ TextView(it) }, 0, init)
inline fun ViewManager.textView(text: Int, init: TextView.() -> Unit = {}) = ankoView({ TextView(it) }, 0) { setText(text); init() }
inline fun ViewManager.editText(init: EditText.() -> Unit = {}) = ankoView({ EditText(it) }, 0, init)
inline fun ViewManager.checkBox(init: CheckBox.() -> Unit = {}) = ankoView({ CheckBox(it) }, 0, init)
inline fun ViewManager.imageView(init: ImageView.() -> Unit = {}) = ankoView({ ImageView(it) }, 0, init)
inline fun ViewManager.imageButton(init: ImageButton.() -> Unit = {}) = ankoView({ ImageButton(it) }, 0, init)
inline fun ViewManager.progressBar(init: ProgressBar.() -> Unit = {}) = ankoView({ ProgressBar(it) }, 0, init)
inline fun ViewManager.webView(init: WebView.() -> Unit = {}) = ankoView({ WebView(it) }, 0, init)
