/*
 * Shows a fragment set by the caller full-screen inside a dialog. The caller sets contentFragment
 * before the view is created. onCreateView builds an empty RelativeLayout with a known id, and
 * onViewCreated places the content fragment into it through the child fragment manager. Back
 * presses first unwind the content fragment's back stacks, then close the dialog. onStart turns
 * off dimming and lets the window resize for the keyboard.
 */
package com.jalverel.helpontour.ModalDialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.jalverel.helpontour.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.relativeLayout

class FullscreenModalDialogFragment : DialogFragment() {

    /**
     * Read in onViewCreated and in the back handler; if it is still null then, the container stays
     * empty and Back just closes the dialog.
     */
    var contentFragment: Fragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is built, so it lives here; the theme it sets is
        // the one passed to the Dialog in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullscreenModalDialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context!! throws if the fragment is not attached.
        return object : Dialog(context!!, theme) {
            // Back navigates inside the content fragment's back stacks before closing the dialog
            override fun onBackPressed() {
                when {
                    // The elvis binds tighter than the comparison, so a null fragment or manager
                    // counts as 0 entries; the child stack is checked first so nested navigation
                    // unwinds innermost first.
                    contentFragment?.childFragmentManager?.backStackEntryCount ?: 0 > 0 ->
                        contentFragment?.childFragmentManager?.popBackStack()
                    contentFragment?.fragmentManager?.backStackEntryCount ?: 0 > 0 ->
                        contentFragment?.fragmentManager?.popBackStack()
                    else -> super.onBackPressed()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val component = object : AnkoComponent<FullscreenModalDialogFragment> {
            override fun createView(ui: AnkoContext<FullscreenModalDialogFragment>) = with(ui) {
                relativeLayout {
                    // This id must match the one used in the replace transaction in onViewCreated.
                    id = R.id.fullscreen_modal_dialog_child_container
                }
            }
        }
        return component.createView(AnkoContext.create(inflater.context, this, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // replace clears whatever is already in the container, so a repeated onViewCreated does
        // not stack copies of the content.
        contentFragment?.also {
            childFragmentManager.beginTransaction()
                    .replace(R.id.fullscreen_modal_dialog_child_container, it)
                    .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        // Without FLAG_DIM_BEHIND the screen behind stays undimmed; ADJUST_RESIZE shrinks the
        // window so content above the keyboard stays visible.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
