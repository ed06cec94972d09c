/*
 * Builds a rounded, single-line select control: a text label with a chevron icon on the right,
 * styled from the shared input-view config. The constructor lays out the children once. setEnabled
 * passes the enabled flag on to the label, so its colour state list can dim the text. selectButton
 * adds the control to a parent through Anko's ankoView.
 */
package com.jalverel.helpontour.Components

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.jalverel.helpontour.ArtistConfig
import com.jalverel.helpontour.Extensions.hexToColor
import com.jalverel.helpontour.Extensions.setupConfig
import com.jalverel.helpontour.Extensions.withAlphaFloat
import com.jalverel.helpontour.Misc.DrawableBuilder
import com.jalverel.helpontour.R
import org.jetbrains.anko.*
import android.view.ViewManager
import org.jetbrains.anko.custom.ankoView

class SelectButton(context: Context) : _RelativeLayout(context) {
    /**
     * The config is read once at construction and styles the text, hint, chevron tint and
     * background; the error container also reuses its background colour to restore the normal
     * look.
     */
    val config = ArtistConfig.shared.inputView

    val textView : TextView?
        get() = _textView

    private var _textView : TextView? = null



    init {

        setGravity(Gravity.CENTER_VERTICAL)
        layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(56))

        relativeLayout {
            lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            _textView = textView {
                setupConfig(config.textParams)

                maxLines = 1
                // Dimmed text colour while disabled
                setTextColor(ColorStateList(
                        arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
                        intArrayOf(config.textParams.color.hexToColor().withAlphaFloat(0.6F), config.textParams.color.hexToColor())
                ))

                hintTextColor = config.placeholderColor.hexToColor()
                ellipsize = TextUtils.TruncateAt.END

                gravity = Gravity.CENTER_VERTICAL

            }.lparams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) {
                leftMargin = dip(28)
                // Keeps the text out of the right edge, where the chevron sits, so long text
                // ellipsizes there instead of running under the icon.
                rightMargin = dip(50)
                alignWithParent = true

                gravity = Gravity.CENTER_VERTICAL
            }


            imageView {
                scaleType = ImageView.ScaleType.CENTER
                setImageDrawable(DrawableBuilder.getImage(R.drawable.ic_chevron_down, config.textParams.color.hexToColor()))

            }.lparams(dip(24), dip(24)){
                centerVertically()
                alignParentRight()

                rightMargin = dip(28)

                gravity = Gravity.CENTER_VERTICAL
            }
        }

        // A corner radius of 28dp is half of the 56dp height, which gives the control pill-shaped
        // ends.
        backgroundDrawable = DrawableBuilder.createColorDrawable(config.backgroundColor.hexToColor(), dip(28))
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // A ViewGroup's enabled state does not reach its children by itself, so the label is
        // updated here; that lets its disabled state pick the 0.6-alpha colour.
        textView?.isEnabled = enabled

    }
}

inline fun ViewManager.selectButton(init: SelectButton.() -> Unit = {}): SelectButton {
    return ankoView({ SelectButton(it) }, theme = 0, init = init)
}
