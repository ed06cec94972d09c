/*
 * Builds the in-app browser screen as an Anko view tree: a 44dp dark top bar holding back and
 * reload buttons and a single-line title, a WebBrowserView in the middle, and a 44dp close button
 * pinned to the bottom. The constraint layout places the web view between the bar and the close
 * button through the ids in the companion object. Callbacks from the web view keep the back
 * button's visibility and the title in step with the page. The close button calls onClose, which
 * the caller replaces after createView returns.
 */
package com.jalverel.helpontour.Modules.Browser

import android.graphics.PorterDuff
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.jalverel.helpontour.R
import com.jalverel.helpontour.Components.closeModalButton
import com.jalverel.helpontour.Extensions.toColor
import com.jalverel.helpontour.Misc.Font
import com.jalverel.helpontour.Misc.onSingleClick

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageButton
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.constraint.layout.constraintLayout

import androidx.fragment.app.Fragment

class ModalWebBrowserUI(val url: String, val title: String?) : AnkoComponent<Fragment> {
    //region Properties - Public
    var onClose:(() -> Unit) = {}
    //endregion

    //region Properties - Private
    private var backButton: ImageButton? = null
    /**
     * Kept so that onPageFinished can write the page title into the bar after the view is built.
     */
    private var titleTextView: TextView? = null
    /**
     * Stays null until createView builds the web view, so the private helpers do nothing before
     * then.
     */
    private var webBrowserView: WebBrowserView? = null
    //endregion

    //region Lifecycle
    override fun createView(ui: AnkoContext<Fragment>): View = with(ui) {
        val layout = constraintLayout {
            layoutParams = ConstraintLayout.LayoutParams(matchParent, matchParent)

            relativeLayout {
                id = topViewlayoutId
                backgroundColorResource = R.color.black17

                imageButton {
                    backgroundColorResource = R.color.transparent
                    // SRC_ATOP tints the icon's opaque pixels white and leaves its transparent
                    // background alone.
                    setColorFilter(R.color.white.toColor(), PorterDuff.Mode.SRC_ATOP)
                    onSingleClick { backButtonPressed() }
                    imageResource = R.drawable.ic_chevron_left
                }.lparams(dip(44), dip(44)) {
                    leftMargin = dip(6)
                }.also { backButton = it }

                // This button reloads the page that the browser opened with.
                imageButton {
                    backgroundColorResource = R.color.transparent
                    setColorFilter(R.color.white.toColor(), PorterDuff.Mode.SRC_ATOP)
                    onSingleClick { reload() }
                    imageResource = R.drawable.ic_redo
                }.lparams(dip(44), dip(44)) {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    rightMargin = dip(6)
                }

                textView {
                    text = title
                    typeface = Font.regularTF()
                    textSize = 16f
                    textColorResource = R.color.white
                    maxLines = 1
                    ellipsize = TextUtils.TruncateAt.END
                }.lparams(wrapContent, wrapContent) {
                    // Equal side margins keep the centred title symmetric while a long title is
                    // cut off with an ellipsis at the end.
                    leftMargin = dip(48)
                    rightMargin = dip(48)
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }.also { titleTextView = it }
            }.lparams(matchParent, dip(44)) {
                topToTop = ConstraintSet.PARENT_ID
            }

            webBrowserView(url) {
                id = webViewContentId
                onBackButtonVisibilityChanged = { updateBackButtonVisibility() }
                // The page's own title appears only when the constructor got a null title; a given
                // title is never replaced.
                onPageFinished = { pageTitle ->
                    when (this@ModalWebBrowserUI.title) {
                        null -> titleTextView?.text = pageTitle
                    }
                }
            }.lparams(matchParent, dip(0)) {
                // A height of 0 with both vertical constraints makes the web view stretch over the
                // space between the top bar and the close button.
                topToBottom = topViewlayoutId
                bottomToTop = closeButtonId
            }.also { webBrowserView = it }

            val closeTitle = context.getString(R.string.modal_browser_close)
            closeModalButton(closeTitle) {
                id = closeButtonId
                onSingleClick { onClose() }
            }.lparams(matchParent, dip(44)) {
                bottomToBottom = ConstraintSet.PARENT_ID
            }
        }

        // Runs after the tree is built, because both helpers reach webBrowserView through a safe
        // call and would do nothing while it is still null.
        reload()
        updateBackButtonVisibility()
        layout
    }
    //endregion

    //region Methods - Private
    private fun updateBackButtonVisibility() {
        webBrowserView?.let {
            // Runs once at creation and again on each onBackButtonVisibilityChanged callback, so
            // the button follows the web view's backButtonVisibile flag.
            val backButtonVisibility = if(it.backButtonVisibile) View.VISIBLE else View.GONE
            backButton?.visibility = backButtonVisibility
        }
    }

    private fun backButtonPressed() {
        webBrowserView?.goBack()
    }

    private fun reload() {
        webBrowserView?.reload()
    }
    //endregion

    //region Constants
    companion object {
        /**
         * Ids come from resources so that the constraints above can refer to the sibling views.
         */
        val topViewlayoutId = R.id.modal_web_browser_top_view_layout_id
        val webViewContentId = R.id.modal_web_browser_web_view_content_id
        val closeButtonId = R.id.modal_web_browser_close_button
    }
    //endregion
}
