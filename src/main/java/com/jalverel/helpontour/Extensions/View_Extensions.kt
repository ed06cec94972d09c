/*
 * Small View helpers for showing or hiding the soft keyboard and toggling visibility between
 * VISIBLE and GONE.
 */
package com.jalverel.helpontour.Extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.showKeyboard() {
    // The view takes focus first, because the input method shows the keyboard for the view that
    // has focus.
    this.requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_FORCED)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(windowToken, 0)
}


fun View.visible() {
    this.visibility = View.VISIBLE
}

fun View.gone() {
    this.visibility = View.GONE
}

fun View.switchVisibility(visible: Boolean) {
    when {
        visible ->
            this.visible()
        !visible ->
            this.gone()
    }
}
