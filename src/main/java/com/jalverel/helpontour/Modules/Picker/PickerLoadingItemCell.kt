/*
 * Builds a list row containing only an indeterminate progress spinner, centered and tinted with a
 * translucent white color resource. It uses the same full-width, 48dp-tall params as the text row,
 * so both can share one list without the height changing.
 */
package com.jalverel.helpontour.Modules.Picker

import android.content.Context
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent

class PickerLoadingItemCell(context: Context): _RelativeLayout(context) {
    init {
        setupUI()
    }

    private fun setupUI() {

        apply {
            layoutParams = RelativeLayout.LayoutParams(matchParent, dip(48))

            progressBar{
                // The tint color is read through ContextCompat from a color resource and applied
                // to the spinner's indeterminate drawable.
                setIndeterminateIndicatorTint(ContextCompat.getColor(context, R.color.white0_6))
            }.lparams(wrapContent, wrapContent) {
                // The spinner is centered both horizontally and vertically within the row.
                centerInParent()
            }
        }
    }

}
