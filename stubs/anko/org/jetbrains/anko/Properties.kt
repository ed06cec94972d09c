// Stand-in for Anko's property extensions, dimensions and system services (not served): setters that call the platform setters, dip from the display density.
package org.jetbrains.anko

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

/**
 * In this stub, reading a set-only property compiles and throws UnsupportedOperationException at
 * run time, whereas Anko marks those getters deprecated at error level, so reading them fails to
 * compile.
 */
private fun noGetter(): Nothing = throw UnsupportedOperationException("This property can only be set")

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = context.dip(value)

val Context.windowManager: WindowManager get() = getSystemService(WindowManager::class.java)!!
val Context.clipboardManager: ClipboardManager get() = getSystemService(ClipboardManager::class.java)!!
val Context.inputMethodManager: InputMethodManager get() = getSystemService(InputMethodManager::class.java)!!

var View.backgroundColor: Int
    get() = noGetter()
    set(value) = setBackgroundColor(value)
var View.backgroundColorResource: Int
    get() = noGetter()
    set(value) = setBackgroundColor(context.getColor(value))
var View.backgroundResource: Int
    get() = noGetter()
    set(value) = setBackgroundResource(value)
var View.backgroundDrawable: Drawable?
    get() = background
    set(value) { background = value }

/** Sets all four paddings at once. */
var View.padding: Int
    get() = noGetter()
    set(value) = setPadding(value, value, value, value)
var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)
var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)
var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)
var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

var TextView.textColor: Int
    get() = noGetter()
    set(value) = setTextColor(value)
var TextView.textColorResource: Int
    get() = noGetter()
    set(value) = setTextColor(context.getColor(value))
var TextView.hintTextColor: Int
    get() = noGetter()
    set(value) = setHintTextColor(value)
var TextView.hintResource: Int
    get() = noGetter()
    set(value) = setHint(value)
var TextView.linkTextColor: Int
    get() = noGetter()
    set(value) = setLinkTextColor(value)
var TextView.singleLine: Boolean
    get() = noGetter()
    set(value) = setSingleLine(value)

var ImageView.imageResource: Int
    get() = noGetter()
    set(value) = setImageResource(value)
