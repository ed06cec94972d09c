/*
 * Builds a full-width, 56dp-high Button with a transparent background and semibold 16sp text,
 * through Anko's view factory so the caller's init block runs on it. The label is padded with four
 * spaces on each side, and an optional icon is drawn over the last padding character, so it
 * appears after the text.
 */
package com.jalverel.helpontour.Components

import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.ViewManager
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import com.jalverel.helpontour.Misc.CenteredImageSpan
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.R
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent

fun ViewManager.linkButton(text: String, icon: Int? = null, init: Button.() -> Unit = {}) = ankoView({ Button(it) }, 0, init).apply {
    height = dip(56)
    width = matchParent
    backgroundColor = Color.parseColor("#00000000")
    typeface = Font.semiboldTF()
    textSize = 16f

    // The trailing spaces give the icon a character to replace and keep a gap between the text and
    // the icon.
    val spaces = "    "
    val spannable = SpannableString(spaces + text + spaces)

    icon?.let {
        val img = ResourcesCompat.getDrawable(resources, it, null)
        val width = dip(12)
        img?.setBounds(0, 0, width, width)
        val color = ResourcesCompat.getColor(resources, R.color.white, null)
        img?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        // The span covers only the final space. For example, "Go" becomes a 10-character string,
        // and the icon spans index 9 to 10.
        spannable.setSpan(CenteredImageSpan(img!!, ImageSpan.ALIGN_BASELINE), spannable.length - 1, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    setText(spannable)
    // Clearing the transformation method shows the spannable exactly as built.
    transformationMethod = null
}
