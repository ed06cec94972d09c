/*
 * An AppCompatEditText that passes each selection change, after the framework has handled it, to
 * an optional callback with the new start and end offsets.
 */
package com.jalverel.helpontour.Misc

import android.content.Context
import androidx.appcompat.widget.AppCompatEditText

class EditTextWithListeners constructor(context: Context) : AppCompatEditText(context) {
    var selectionChangedCallback: ((Int, Int) -> Unit)? = null
    var textChangedCallback: ((Int, Int) -> Unit)? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        selectionChangedCallback?.invoke(selStart, selEnd)
    }
}
