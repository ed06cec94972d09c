/*
 * Anko-style builder extensions that create a Button, run the caller's init block, add the button
 * to the parent view manager and then apply a fixed style. The close button gets a state-list
 * background, white text and a white close icon. The back button gets text that fades when pressed
 * and a left chevron. Both pad the label with four spaces on each side and draw the icon as an
 * image span over one of those spaces.
 */
package com.jalverel.helpontour.Components

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.ViewManager
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import com.jalverel.helpontour.Misc.CenteredImageSpan
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textColorResource

fun ViewManager.closeModalButton(text: String, init: Button.() -> Unit = {}): Button {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = Button(ctx).apply {
        // init runs before the styling below, so any background, font, colour, size or text it
        // sets is overwritten.
        init()
    }
    AnkoInternals.addView(this, view)
    view.apply {
        backgroundDrawable = DrawableBuilder.stateListDrawable({
            DrawableBuilder.colorDrawable(R.color.black17)
        }, null, {
            DrawableBuilder.colorDrawable(R.color.black27)
        })
        typeface = Font.semiboldTF()
        textColorResource = R.color.white
        textSize = 16f

        val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_close, null)
        val size = context.dip(12)
        drawable?.setBounds(0, 0, size, size)
        val tintColor = ResourcesCompat.getColor(context.resources, R.color.white, null)
        drawable?.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
        val imageSpan = CenteredImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)

        val modifiedText = "    $text    "
        val ssBuilder = SpannableString(modifiedText)
        // The icon replaces the last trailing space. For the text "Close", the padded string has
        // 13 characters, so the span covers index 12, after the label.
        ssBuilder.setSpan(
                imageSpan, // Span to add
                ssBuilder.length - 1, // Start at the last character
                ssBuilder.length, // End at the end of the text
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text = ssBuilder
        // Clearing the transformation method keeps an all-caps transformation from rewriting the
        // label, which would drop the image span.
        transformationMethod = null
    }
    return view
}

fun ViewManager.backButton(text: String, init: Button.() -> Unit = {}): Button {
    val ctx = AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), 0)
    val view = Button(ctx).apply {
        init()
    }
    AnkoInternals.addView(this, view)
    view.apply {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stateListAnimator = null
        }

        val whiteColor = ResourcesCompat.getColor(context.resources, R.color.white, null)
        val faded = ResourcesCompat.getColor(context.resources, R.color.white0_6, null)
        textColor = whiteColor
        // Pressed uses white0_6, and the empty state set matches every other state; it must come
        // last because the first matching entry wins.
        val colorStateList = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_pressed),
                        intArrayOf()
                ), intArrayOf(faded, whiteColor))
        setTextColor(colorStateList)
        typeface = Font.semiboldTF()
        textSize = 16f

        val drawable = ResourcesCompat.getDrawable(context.resources, R.drawable.ic_chevron_left, null)
        // The bounds start at -5dp vertically, which shifts the 10dp-wide, 16dp-tall chevron
        // upward against the baseline alignment.
        drawable?.setBounds(0, context.dip(-5), context.dip(10), context.dip(11))
        drawable?.setColorFilter(whiteColor, PorterDuff.Mode.SRC_ATOP)
        val imageSpan = CenteredImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE)

        val modifiedText = "    $text    "
        val ssBuilder = SpannableString(modifiedText)
        // Here the icon covers the first leading space, so it sits before the label.
        ssBuilder.setSpan(
                imageSpan, // Span to add
                0, // Start at the first character
                1, // End after the first character
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text = ssBuilder
        transformationMethod = null

    }
    return view
}
