/*
 * A relative layout holding one indeterminate progress bar, sized to its content and centred in
 * the parent.
 */
package com.jalverel.helpontour.Modules.iap

import android.content.Context
import com.jalverel.helpontour.Extensions.setIndeterminateIndicatorTint
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.R
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.wrapContent

class LoaderFragmentView(context: Context) : _RelativeLayout(context) {

    init {
        progressBar {
            // The colour resource is converted to a colour value before it is applied as the
            // indicator tint.
            setIndeterminateIndicatorTint(R.color.colorPrimary_0_6.toColor())
        }.lparams(wrapContent, wrapContent) {
            centerInParent()
        }
    }
}
