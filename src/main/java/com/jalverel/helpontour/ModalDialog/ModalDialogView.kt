/*
 * Builds the view for ModalDialogFragment with Anko. A dim-colored linear layout fills the screen
 * and holds a RoundedFrameLayout, which in turn holds a linear layout container with a fixed id.
 * The top corners are always rounded to 16dp. The bottom corners are rounded only when
 * App.navBarPresence() reports EXIST and are square otherwise.
 */
package com.jalverel.helpontour.ModalDialog

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.jalverel.helpontour.App
import com.jalverel.helpontour.Misc.RoundedFrameLayout
import com.jalverel.helpontour.NavBarPresence
import com.jalverel.helpontour.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent

class ModalDialogView : AnkoComponent<ModalDialogFragment> {

    /**
     * Holds the AnkoContext from the last createView call; nothing else in this class reads it.
     */
    private var ankoContext: AnkoContext<ModalDialogFragment>? = null

    override fun createView(ui: AnkoContext<ModalDialogFragment>): LinearLayout {
        ankoContext = ui

        return with(ui) {
            linearLayout {
                backgroundColorResource = R.color.dimBackground

                val roundedLayout = RoundedFrameLayout(context)

                roundedLayout.apply {
                    // dip converts dp to pixels for the screen density, e.g. 16dp at density 2.0
                    // gives 32, then 32f.
                    val cornerRadius = dip(16).toFloat()
                    // Any result other than NavBarPresence.EXIST, e.g. a missing nav bar, gives
                    // square bottom corners (0f).
                    val bottomRadius =
                        if (App.navBarPresence() == NavBarPresence.EXIST) cornerRadius
                        else 0f

                    topCornerRadius = cornerRadius
                    bottomCornerRadius = bottomRadius

                    // The WRAP_CONTENT values given to the constructor are overwritten by
                    // matchParent in apply, so the container fills the rounded frame.
                    linearLayout {
                        id = R.id.modal_dialog_child_container
                    }.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        width = matchParent
                        height = matchParent
                    }
                }

                addView(roundedLayout)
                roundedLayout.layoutParams = LinearLayout.LayoutParams(matchParent, matchParent)
            }
        }
    }

}
